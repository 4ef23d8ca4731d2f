/*
 * Contract for TLS socket handling: it reports support for a socket, configures protocols for a
 * host, and reads back the selected protocol.
 */
package torbelor;

import java.util.List;

import javax.net.ssl.SSLSocket;

public interface TlsSocketAdapter {
  boolean supportsSocket(SSLSocket socket);

  String selectedProtocol(SSLSocket socket);

  void configureProtocols(SSLSocket socket, String hostname, List list);

  boolean isSupported();
}
