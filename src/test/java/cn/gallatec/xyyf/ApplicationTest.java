/*
 * Base for integration tests. It boots the whole Spring context with MockMvc against a test
 * database, whose schema is created and dropped with the context, and a Redis index; TEST_DB_NAME
 * and TEST_REDIS_DB can override both. Its static initializer first starts a Python stub server
 * once per JVM and publishes the stub port to the application and to the tests.
 */
package cn.gallatec.xyyf;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Base of the tests: the whole program on database xyyf_test and redis db 1, with the stand-ins of stubs/ started once.
 */
@SpringBootTest(properties = {"DB_NAME=${TEST_DB_NAME:xyyf_test}", "REDIS_DB=${TEST_REDIS_DB:1}", "spring.jpa.hibernate.ddl-auto=create-drop"})
@AutoConfigureMockMvc
public abstract class ApplicationTest {

    protected static final String STUBS_URL;

    static {
        try (ServerSocket socket = new ServerSocket(0)) {
            int port = socket.getLocalPort();
            socket.close();
            // Set before any Spring context exists, so the value is already a system property when
            // the context reads its settings.
            System.setProperty("STUBS_PORT", String.valueOf(port));
            STUBS_URL = "http://127.0.0.1:" + port;
            Process stubs = new ProcessBuilder("python3", "stubs/server.py", String.valueOf(port))
                    .redirectError(new File("target/stubs.log")).redirectOutput(new File("target/stubs.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(stubs::destroy));
            // Tries to connect every 100 ms until the stub listens; after 102 failed tries, about
            // ten seconds, the IOException ends class initialization as IllegalStateException.
            for (int i = 0; ; i++) {
                try (Socket ignored = new Socket("127.0.0.1", port)) {
                    break;
                } catch (java.io.IOException e) {
                    if (i > 100) {
                        throw e;
                    }
                    Thread.sleep(100);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("stubs did not start", e);
        }
    }

    @Autowired
    protected MockMvc mvc;
}
