/*
 * Builds each connection's pipeline for the static file server, serving files from the given
 * directory.
 */
package welledor.tool.server.netty;

import welledor.engine.generate.WelledorWatcher;

import java.io.File;

import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.handler.codec.http.HttpChunkAggregator;
import org.jboss.netty.handler.codec.http.HttpRequestDecoder;
import org.jboss.netty.handler.codec.http.HttpResponseEncoder;

public class NettyHttpStaticFileServerPipelineFactory implements ChannelPipelineFactory {

    private final File dir;

    public NettyHttpStaticFileServerPipelineFactory(File dir, WelledorWatcher watcher) {
        this.dir = dir;
    }

    @Override
    public ChannelPipeline getPipeline() {
        // Requests pass the decoder, then the aggregator, which joins chunked bodies of up to
        // 65536 bytes into one request, then the handler; the encoder only handles outgoing
        // responses. Each channel gets a new handler.
        return Channels.pipeline(new HttpRequestDecoder(), new HttpChunkAggregator(65536),
                new HttpResponseEncoder(), new NettyHttpStaticFileServerHandler(dir));
    }
}
