package event;

/**
 * Beat of the colouring page's Heartbeat: subscribers check pending page state (such as the DIY
 * guide step) each time it arrives.
 */
public class GameEvent {
}
