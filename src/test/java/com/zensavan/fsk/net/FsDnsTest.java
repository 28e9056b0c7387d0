package com.zensavan.fsk.net;

import static org.junit.Assert.assertEquals;

import com.alibaba.pdns.DNSResolver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;

import dns.DohServer;
import okhttp3.Dns;

/**
 * FsDns over the HTTP DNS SDK, against the DNS-over-HTTP stand-in (stubs/dns) on loopback: a name
 * in its table comes from it through DNSResolver, DNSServerManager and PublicDnsProvider; an
 * unknown name and a stand-in that is down give the system resolver's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class FsDnsTest {
    /**
     * The pdns.* settings are read once, when the providers are first built: a port set for the
     * run is kept, else a free one is taken and the settings point at it.
     */
    private static final int PORT = stubPort();

    private DohServer server;

    private static int stubPort() {
        String configured = System.getProperty("pdns.ipv4.primary");
        if (configured != null && configured.startsWith("127.0.0.1:")) {
            return Integer.parseInt(configured.substring("127.0.0.1:".length()));
        }
        int port;
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("pdns.ipv4.primary", "127.0.0.1:" + port);
        System.setProperty("pdns.ipv4.secondary", "127.0.0.1:" + port);
        System.setProperty("pdns.ipv6.primary", "[::1]:" + port);
        System.setProperty("pdns.ipv6.secondary", "[::1]:" + port);
        System.setProperty("pdns.host", "localhost:" + port);
        System.setProperty("pdns.schema", "http");
        return port;
    }

    @Before
    public void setUp() throws IOException {
        server = new DohServer(PORT, new File("stubs/dns/hosts.txt")).start();
        FsDns.initDns(RuntimeEnvironment.getApplication(), "10001", "test-secret", "test-key", "api.backend.example");
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void nameInTheTableResolvesThroughPdns() throws Exception {
        assertEquals("127.0.0.1", DNSResolver.getInstance().getIPV4ByHost("api.service.example"));
        // The system resolver knows no *.example name: this answer can only come from the stand-in.
        assertEquals(Collections.singletonList(InetAddress.getByName("127.0.0.1")),
                FsDns.getInstance().lookup("api.backend.example"));
    }

    @Test
    public void unknownNameFallsBackToTheSystem() throws Exception {
        assertEquals(Dns.SYSTEM.lookup("localhost"), FsDns.getInstance().lookup("localhost"));
    }

    @Test
    public void standInDownFallsBackToTheSystem() throws Exception {
        server.stop();
        server = null;
        assertEquals(Dns.SYSTEM.lookup("localhost"), FsDns.getInstance().lookup("localhost"));
    }
}
