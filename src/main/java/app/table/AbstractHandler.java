/*
 * Base for dispatchable handlers whose reset does nothing unless a subclass overrides it.
 */
package app.table;

import app.core.Dispatchable;

abstract class AbstractHandler implements Dispatchable
{

    public void reset()
    {
    }

}
