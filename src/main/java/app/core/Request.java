package app.core;

/**
 * A request for a processor.
 */
public class Request {
}
