/*
 * Robolectric walkthrough with live loaders that prints the channel list and site id, adds a board
 * message, searches for it by keyword, and then deletes it by the id that the add returned.
 */
package com.solmelio.gansu.dao;

import com.solmelio.gansu.common.net.request.OkHttpLoader;
import com.solmelio.gansu.dao.model.params.main.ChannelListParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.*;
import com.solmelio.gansu.dao.repository.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        MainDao mainDao = new MainDao(RuntimeEnvironment.getApplication(), new OkHttpLoader());
        BoardApi boardApi = new BoardApi(RuntimeEnvironment.getApplication(), new OkHttpLoader());
        System.out.println("channels: " + mainDao.getChannelList(new ChannelListParams(null)).getList());
        System.out.println("site: " + mainDao.getSiteInfo(true).getId());
        BoradEditParams message = new BoradEditParams();
        message.getMap().put("title", "Example");
        message.getMap().put("content", "example");
        // Throws if the add reply's data is not an object with an id, which ends the run before
        // the search and the delete.
        String id = boardApi.addBoard(message).data.getAsJsonObject().get("id").getAsString();
        BoradSerchParams search = new BoradSerchParams();
        search.getMap().put("keyword", "Example");
        System.out.println("added " + id + ", found: " + boardApi.searchBoards(search).data);
        // GovDetailParams carries the id in its map under "id".
        System.out.println("deleted: " + boardApi.deleteBoard(new GovDetailParams(id))._success);
    }
}
