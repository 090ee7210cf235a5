/*
 * Checks that a ForwardingHandler built over a consumer and a request hands that same request to
 * the consumer once on execute and once more on retry.
 */
package app.table;

import static org.junit.Assert.assertEquals;

import app.core.Request;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ForwardingHandlerTest {

  @Test
  public void executeAndRetryEachHandTheRequestOnOnce() {
    List<Request> received = new ArrayList<>();
    Request request = new Request();
    ForwardingHandler handler = new ForwardingHandler(received::add, request);
    handler.execute();
    assertEquals(List.of(request), received);
    handler.retry();
    assertEquals(List.of(request, request), received);
  }
}
