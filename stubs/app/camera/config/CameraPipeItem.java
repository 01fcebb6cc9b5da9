// Stand-in for a camera-pipe item (an operand only).
package app.camera.config;

public class CameraPipeItem {}
