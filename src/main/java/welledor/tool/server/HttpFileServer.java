/*
 * Contract for serving a directory over HTTP on a port; Guice injects the Netty implementation
 * unless another is bound.
 */
package welledor.tool.server;

import com.google.inject.ImplementedBy;

import welledor.engine.generate.WelledorWatcher;
import welledor.tool.server.netty.NettyHttpFileServer;

import java.io.File;

@ImplementedBy(NettyHttpFileServer.class)
public interface HttpFileServer {
    void start(int port, File dir, WelledorWatcher watcher);
}
