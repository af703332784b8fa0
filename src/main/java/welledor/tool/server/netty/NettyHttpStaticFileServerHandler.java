/*
 * Answers each HTTP request with a file from a fixed directory, reading the whole file into memory
 * and closing the connection after the reply.
 */
package welledor.tool.server.netty;

import java.io.File;
import java.net.URLConnection;
import java.nio.file.Files;

import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.handler.codec.http.DefaultHttpResponse;
import org.jboss.netty.handler.codec.http.HttpHeaders;
import org.jboss.netty.handler.codec.http.HttpRequest;
import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;
import org.jboss.netty.handler.codec.http.HttpVersion;
import org.jboss.netty.handler.codec.http.QueryStringDecoder;

class NettyHttpStaticFileServerHandler extends SimpleChannelUpstreamHandler {

    private final File dir;

    NettyHttpStaticFileServerHandler(File dir) {
        this.dir = dir;
    }

    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
        // The cast relies on the pipeline's decoder and aggregator having produced a full request.
        HttpRequest request = (HttpRequest) e.getMessage();
        // Only the path part of the URI is used; any query string is dropped.
        String path = new QueryStringDecoder(request.getUri()).getPath();
        File file = new File(dir, path);
        if (file.isDirectory()) {
            // A directory request serves its index.html, so /blog/ maps to blog/index.html.
            file = new File(file, "index.html");
        }
        HttpResponse response;
        // Paths containing .. and anything that is not a regular file get 404 with an empty body.
        if (path.contains("..") || !file.isFile()) {
            response = new DefaultHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.NOT_FOUND);
        } else {
            response = new DefaultHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK);
            String type = URLConnection.guessContentTypeFromName(file.getName());
            // The type is guessed from the name, e.g. text/html for index.html; names with no
            // known type fall back to application/octet-stream.
            response.headers().set(HttpHeaders.Names.CONTENT_TYPE, type == null ? "application/octet-stream" : type);
            response.setContent(ChannelBuffers.wrappedBuffer(Files.readAllBytes(file.toPath())));
        }
        // Content-Length is set for both outcomes; the 404 body is empty, so its length is 0.
        HttpHeaders.setContentLength(response, response.getContent().readableBytes());
        // Closing after the write means each connection carries one request.
        e.getChannel().write(response).addListener(ChannelFutureListener.CLOSE);
    }
}
