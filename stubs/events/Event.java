// Stand-in for Firebase events Event.
package events;

public class Event {}
