/*
 * Starts a Netty NIO server that serves files from a directory. Per-connection handling comes from
 * a pipeline factory built with the directory and watcher. The start method checks its arguments,
 * sets up the bootstrap, logs, then binds.
 */
package welledor.tool.server.netty;

import com.google.common.base.Preconditions;

import welledor.engine.generate.WelledorWatcher;
import welledor.tool.server.HttpFileServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ServerBootstrap;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NettyHttpFileServer implements HttpFileServer {

    private static final Logger LOG = LoggerFactory.getLogger(NettyHttpFileServer.class);

    @Override
    public void start(int port, File dir, WelledorWatcher watcher) {
        // Accepts 1 to 65535, so port 0 (an ephemeral port) is rejected.
        Preconditions.checkArgument(port > 0 && port < 65536, "invalid port : " + port);
        Preconditions.checkNotNull(dir, "dir is nul");

        // The first cached pool supplies the boss threads that accept connections; the second
        // supplies the worker threads that do I/O.
        ServerBootstrap bootstrap = new ServerBootstrap(
                new NioServerSocketChannelFactory(
                        Executors.newCachedThreadPool(),
                        Executors.newCachedThreadPool()));

        bootstrap.setPipelineFactory(new NettyHttpStaticFileServerPipelineFactory(dir, watcher));

        // Built from the port alone, so the server listens on the wildcard address of every local
        // interface.
        InetSocketAddress socketAddress = new InetSocketAddress(port);
        LOG.info("starting " + HttpFileServer.class.getSimpleName() + " at socket = {}, dir = {}",
                socketAddress, dir.getAbsolutePath());
        bootstrap.bind(socketAddress);
    }
}
