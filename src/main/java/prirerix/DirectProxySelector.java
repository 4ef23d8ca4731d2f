/*
 * ProxySelector that sends every non-null URI straight to its target with no proxy, through one
 * shared instance. Failed connections are ignored rather than tracked.
 */
package prirerix;

import kotlin.collections.CollectionsKt;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

public final class DirectProxySelector extends ProxySelector {
  public static final DirectProxySelector instance = new DirectProxySelector();

  private DirectProxySelector() {
  }

  @Override
  public void connectFailed(URI uri, SocketAddress socketAddress, IOException ioe) {
  }

  @Override
  public List select(URI uri) {
    if (uri != null) {
      return CollectionsKt.listOf(Proxy.NO_PROXY);
    }
    // A null URI throws IllegalArgumentException instead of returning a list.
    throw new IllegalArgumentException("uri must not be null");
  }
}
