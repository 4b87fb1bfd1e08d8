/*
 * Checks that the full application context starts and that GET /check answers with the plain body
 * "ok".
 */
package cn.gallatec.xyyf;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import org.junit.jupiter.api.Test;

class XyyfApplicationTests extends ApplicationTest {

    @Test
    void checkAnswersOk() throws Exception {
        mvc.perform(get("/check")).andExpect(content().string("ok"));
    }
}
