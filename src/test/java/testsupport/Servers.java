package testsupport;

import java.io.IOException;
import java.io.UncheckedIOException;

import stubserver.StubServer;

/**
 * Starts the stand-in server (stubs/stubserver) once per JVM and points the code at it through
 * the system property lecube.host. The tests' application (TestUnionApp) calls start() before the
 * app starts up; call reset() for a fresh state from data.json.
 */
public final class Servers {
    private static StubServer server;

    private Servers() {
    }

    public static synchronized StubServer start() {
        if (server == null) {
            try {
                server = StubServer.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty("lecube.host", server.baseUrl());
        return server;
    }

    /** The running server with its state loaded again from data.json. */
    public static StubServer reset() {
        StubServer s = start();
        try {
            s.reset();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return s;
    }
}
