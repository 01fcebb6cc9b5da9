// Stand-in for cunning_document_scanner's page: photo path and its corners (x,y of top left, top right, bottom right, bottom left).
package scanner;

public record DocumentImage(String photoPath, float[] corners) {
}
