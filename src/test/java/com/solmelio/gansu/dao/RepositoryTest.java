/*
 * Robolectric tests that drive MainDao and BoardApi through OkHttpLoader and judge each result by
 * its success flag, message, data or download outcome. They cover a wide set of calls that must
 * succeed, channel lookups and failing calls, single and batch downloads into a temporary folder,
 * and the add, edit and delete cycle of board messages.
 */
package com.solmelio.gansu.dao;

import static org.junit.Assert.*;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.net.request.OkHttpLoader;
import com.solmelio.gansu.dao.model.params.main.*;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.*;
import com.solmelio.gansu.dao.model.params.user.*;
import com.solmelio.gansu.dao.repository.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class RepositoryTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final MainDao main = new MainDao(RuntimeEnvironment.getApplication(), new OkHttpLoader());
    private final BoardApi board = new BoardApi(RuntimeEnvironment.getApplication(), new OkHttpLoader());

    /**
     * Copies alternating name and value pairs into the map; e.g. ("userId","u","channelId","1")
     * puts two entries, and an odd count throws on the last name.
     */
    private static <T extends CommonParams> T with(T params, String... fields) {
        for (int i = 0; i < fields.length; i += 2) {
            params.getMap().put(fields[i], fields[i + 1]);
        }
        return params;
    }

    @Test
    public void everyJobAnswers() {
        // One empty parameter object is reused by the board queries that need no fields.
        CommonParams none = new CommonParams();
        for (CommonResponse response : Arrays.asList(main.getVersionUpdate(new VersionUpdateParams("json/version.json")),
                main.getChannelInfo(with(new ChannelInfoParams(), "id", "1")), main.getAppConfig(), main.getSiteInfo(false),
                main.getSplashAd(new RequestSplashADParam("json/splash.json")), main.subscribe(with(new CommonParams(), "userId", "u", "channelId", "1")),
                main.getIntegralDetail(with(new IntegralDetailParams(), "userId", "u1")), main.getIntegralRule(new IntegralRuleParams()),
                main.getPersonalIntegral(with(new PersonalIntegralParams(), "userId", "u1")), main.openApp(with(new OpenAppParams(), "deviceId", "d")),
                board.uploadBoardImage(new BoradUpLoadParams(new java.io.File("pom.xml"))), board.getBoardContent(new GovDetailParams("1")),
                board.getBoardDomains(none), board.getBoardLeaders(none), board.getBoardStatistics(none), board.getBoardDepts(none),
                board.getBoardTypes(none), board.getBoardList(new BoradListParams()), board.searchBoards(with(new BoradSerchParams(), "keyword", "road")))) {
            // The message serves as the assertion text, so a failing call reports its recorded
            // message.
            assertTrue(response.message, response._success);
        }
        assertEquals("gansu", main.getSiteInfo(true).getId());
    }

    @Test
    public void channelsAndFailedCalls() {
        assertEquals(2, main.getChannelList(new ChannelListParams(null)).getList().size());
        assertEquals(2, main.getChildChannelList(with(new ChannelListParams(null), "code", "news")).getList().size());
        assertTrue(main.getChannelList(new ChannelListParams("json/channel/news.json"))._success);
        // A missing JSON file must come back with success false, not an exception.
        assertFalse(main.getChannelList(new ChannelListParams("json/channel/none.json"))._success);
        // An unreachable host and a non-JSON file must each leave a message.
        assertNotNull(main.getChannelList(new ChannelListParams("https://nohost.invalid/c.json")).message);
        assertNotNull(main.getChannelList(new ChannelListParams("files/app.apk")).message);
        assertNotNull(main.getVersionUpdate(new VersionUpdateParams("files/app.apk")).message);
    }

    @Test
    public void downloads() {
        String root = folder.getRoot().getPath();
        // Array slots let the lambdas record values, since captured locals must be effectively
        // final.
        long[] seen = new long[2];
        // Intermediate calls store 0 and only the final call, with done true, stores the byte
        // count, so seen[0] must end at 20000.
        assertTrue(main.downloadFile(root + "/a", "files/app.apk/", (current, total, done) -> seen[0] = done ? current : 0));
        assertEquals(20000, seen[0]);
        assertTrue(main.downloadFile(root + "/a", "files/none", (current, total, done) -> seen[1] = total));
        assertEquals(100, seen[1]);
        // Both calls must return false; || skips the second if the first returns true.
        assertFalse(main.downloadFile(root + "/b", "files/none", null) || main.downloadFile(null, "files/app.apk", null));
        assertFalse(main.downloadFiles(root, new ArrayList<>(), null));
        // One failing item fails the batch, and the following check requires that the good file
        // was not left behind.
        assertFalse(main.downloadFiles(root, Arrays.asList("files/none", "files/splash.png"), null));
        assertFalse(new java.io.File(root, "splash.png").exists());
        assertTrue(main.downloadFiles(root, Arrays.asList("files/splash.png"), null));
    }

    @Test
    public void boardWriting() {
        // The new id comes from the add reply's data object and drives the edit and delete below.
        String id = board.addBoard(with(new BoradEditParams(), "title", "t", "content", "c")).data.getAsJsonObject().get("id").getAsString();
        assertTrue(board.editBoard(with(new BoradEditParams(), "id", id, "title", "t2")).data.toString().contains("t2"));
        assertTrue(board.deleteBoard(new GovDetailParams(id))._success);
        // An empty title must leave a message.
        assertNotNull(board.addBoard(with(new BoradEditParams(), "title", "", "content", "x")).message);
        // After deletion the list must no longer contain the id in "id":"..." form.
        assertFalse(board.getBoardList(new BoradListParams()).data.toString().contains("\"id\":\"" + id + "\""));
    }
}
