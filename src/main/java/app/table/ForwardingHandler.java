/*
 * Binds one processor to one request so that execute and retry both hand that same stored request
 * to the processor.
 */
package app.table;

import app.core.Processor;
import app.core.Request;

class ForwardingHandler extends AbstractHandler
{

    Request request;

    Processor processor;

    ForwardingHandler (Processor processor, Request request)
    {
        this.request = request;
        this.processor = processor;
    }

    public void execute()
    {
        processor.process (request);
    }

    /**
     * Repeats execute exactly, reprocessing the stored request without calling reset first.
     */
    public void retry()
    {
        processor.process (request);
    }

}
