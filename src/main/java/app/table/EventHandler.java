/*
 * Single-method callback contract for code that acts on an Event.
 */
package app.table;

public interface EventHandler
{

    void handle (Event event);
}
