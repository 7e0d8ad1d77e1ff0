/*
 * Exercises PhotoCache against a TestClient that records outgoing frames. A miss either sends a
 * GET_PHOTO request or, once photoServiceUrl is set, is queued in pendingItems; updateCacheItem
 * fills the entry, and releaseAllCache evicts loaded photos. setUp resets photoServiceUrl and
 * pendingRequests and clears the singleton, so each test starts with no entries.
 */
package app.feed;

import java.util.List;

import n.a.h.j_2;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testutil.TestClient;
import vip.game.biggroup.Connection;
import vip.game.biggroup.GameController;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PhotoCacheTest {
    private TestClient client;
    private PhotoCache cache;

    @Before
    public void setUp() {
        client = new TestClient(7);
        GameController.photoServiceUrl = "";
        GameController.pendingRequests = new CacheItem[0];
        PhotoCache.clearInstance();
        cache = PhotoCache.getInstance();
    }

    @Test
    public void sizeFollowsTheType() {
        // Type 2 gives 40x40 and 4 gives 480x280; an unlisted type such as 99 falls back to a
        // square of AppState.avatarSize.
        assertArrayEquals(new short[] { 40, 40 }, PhotoCache.getDimensionByType((byte) 2));
        assertArrayEquals(new short[] { 480, 280 }, PhotoCache.getDimensionByType((byte) 4));
        short avatar = (short) AppState.avatarSize;
        assertArrayEquals(new short[] { avatar, avatar }, PhotoCache.getDimensionByType((byte) 99));
    }

    @Test
    public void aMissIsAskedForOnceAndTheAnswerFillsTheEntry() throws Exception {
        assertNull(cache.findCPhoto(5, (byte) 2));
        // The second miss on the same key sends nothing more, because the first created an entry
        // awaiting its answer. The single frame carries id 5, type 2 and the width 40 taken from
        // the type.
        assertNull(cache.findCPhoto(5, (byte) 2));
        List<TestClient.Frame> sent = client.frames();
        assertEquals(1, sent.size());
        assertEquals(Connection.GET_PHOTO, sent.get(0).id);
        assertEquals(5, sent.get(0).in.readInt());
        assertEquals(2, sent.get(0).in.readByte());
        assertEquals(40, sent.get(0).in.readShort());

        // Once the answer arrives, the same lookup returns a sprite sized 40x30 and sends nothing.
        cache.updateCacheItem(TestClient.photo(5, 2, 40, 30));
        j_2 sprite = cache.findCPhoto(5, (byte) 2);
        assertNotNull(sprite);
        assertEquals(40f, sprite.getContentSize().a, 0f);
        assertEquals(30f, sprite.getContentSize().b, 0f);
        assertTrue(client.frames().isEmpty());
    }

    @Test
    public void withAPhotoServiceTheMissIsQueuedForTheLoader() throws Exception {
        GameController.photoServiceUrl = "http://localhost:1/photo";
        // With a URL set, the miss goes to pendingItems instead of a frame.
        assertNull(cache.findCacheItem(6, (byte) 1));
        assertEquals(1, cache.pendingItems.size());
        assertTrue(client.frames().isEmpty());
    }

    @Test
    public void evictionKeepsPendingAndEmptyEntries() throws Exception {
        cache.findCacheItem(1, (byte) 2);
        cache.findCacheItem(2, (byte) 2);
        cache.findCacheItem(3, (byte) 2);
        cache.updateCacheItem(TestClient.photo(1, 2, 4, 4));
        cache.updateCacheItem(TestClient.photo(2, 2, 4, 4));
        // Entry 2 is listed as pending, and entry 3 never got an answer.
        GameController.pendingRequests = new CacheItem[] { new CacheItem(2, (byte) 2, (short) 4, (short) 4, null) };
        client.frames();

        // Afterwards entry 2 stays because it is pending. Entry 3 stays empty, so looking it up
        // returns null without sending. Loaded photo 1 is dropped, so its lookup sends a fresh
        // request.
        cache.releaseAllCache();

        assertNotNull("a pending entry stays", cache.findCacheItem(2, (byte) 2));
        assertNull(cache.findCacheItem(3, (byte) 2));
        assertTrue("an empty entry stays, so it is not asked for again", client.frames().isEmpty());
        assertNull(cache.findCacheItem(1, (byte) 2));
        assertEquals("an evicted photo is asked for again", 1, client.frames().size());
    }
}
