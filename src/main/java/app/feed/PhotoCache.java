/*
 * Keeps photo bytes in one shared list keyed by id and type, and asks the server for any photo not
 * yet held. A lookup that misses adds an empty placeholder and either queues it in pendingItems or
 * sends a request at once; when reply bytes arrive, updateCacheItem fills that placeholder so the
 * next lookup can decode it. Bytes are stored with their header and decoded from offset 13 on
 * every read. The release methods evict only entries that hold data and are not awaiting a pending
 * request.
 */
package app.feed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import n.a.h.j_2;
import n.a.h.o_2;
import n.a.i.c_2;
import vip.game.biggroup.GameController;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Vector;

public class PhotoCache {

	/**
	 * CacheItem entries; at most one per id and type pair, because findCacheItem adds a
	 * placeholder only after a full scan misses.
	 */
	private Vector items;

	/**
	 * Placeholders waiting to be requested, filled while a photo service URL is set and
	 * connectionState is below 4.
	 */
	public ArrayList pendingItems;

	public static int maxItems = 10;
	private static PhotoCache instance;

	public PhotoCache() {
		items = new Vector();
		pendingItems = new ArrayList();
	}

	private CacheItem findPhotoInRecordStore(int photoId, byte type) {
		return null;
	}

	private boolean cacheInRecordstore(byte type) {
		switch (type) {
		case 7:
		case 9:
		case 13:
		case 14:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Entries without data are placeholders awaiting a reply, so they are kept; loaded entries are
	 * kept too while a request in GameController.pendingRequests has the same item id.
	 */
	private boolean canBeDeleted(CacheItem it) {
		if (it.data != null) {
			for (int i = 0; i < GameController.pendingRequests.length; i++)
				if (GameController.pendingRequests[i].itemId == it.itemId)
					return false;
			return true;
		} else
			return false;
	}

	public static void clearInstance() {
		instance = null;
	}

	/**
	 * Returns a new array on each call, so callers may scale it in place; types 2 and 13 give 40
	 * by 40, and unlisted types fall back to the avatar size.
	 */
	public static short[] getDimensionByType(byte type) {
		switch (type) {
		case 2:
		case 13:
			return new short[] { 40, 40 };
		case 3:
			return new short[] { (short) AppState.mediumSize,
					(short) AppState.mediumSize };
		case 4:
			return new short[] { (short) GameController.getWidth(),
					(short) (GameController.getHeight() - 40 ) };
		case 5:
			return new short[] { (short) AppState.smallSize,
					(short) AppState.smallSize };
		case 7:
			return new short[] { (short) AppState.iconSize,
					(short) AppState.iconSize };
		case 8:
			return new short[] { (short) AppState.largeSize,
					(short) AppState.largeSize };
		case 15:
			return new short[] { 400, 400 };
		case 1:
		case 10:
		case 14:
		case 16:
		default:
			return new short[] { (short) AppState.avatarSize,
					(short) AppState.avatarSize };
		}
	}

	/**
	 * Created lazily; after clearInstance the next call builds an empty cache.
	 */
	public static PhotoCache getInstance() {
		if (instance == null)
			instance = new PhotoCache();
		return instance;
	}

	public void deleteAllItems() {
		items.removeAllElements();
	}

	public void deleteItemByNodeID(int itemID, byte type) {
		int num = items.size();
		for (int i = 0; i < num; i++) {
			CacheItem it = (CacheItem) items.elementAt(i);
			if (it.itemId == itemID && it.type == type) {
				items.removeElementAt(i);
				break;
			}
		}
	}

	/**
	 * Decode failures are swallowed and give null, the same result as a cache miss.
	 */
	public j_2 findCPhoto(int id, byte type) {
		j_2 sp = null;
		CacheItem item = findCacheItem(id, type);
		try {
			// the image bytes follow a 13-byte header
			if (item != null)
				sp = j_2.sprite(BitmapFactory.decodeByteArray(item.data,
						13, item.data.length
								- 13), null);
		} catch (Exception e) {
		}
		return sp;
	}

	public j_2 findCPhoto(CacheItem item) {
		j_2 sp = null;
		try {
			if (item != null)
				sp = j_2.sprite(BitmapFactory.decodeByteArray(item.data,
						13, item.data.length
								- 13), null);
		} catch (Exception e) {
		}
		return sp;
	}

	public c_2 findCTexturePhoto(int id, byte type) {
		c_2 sp = null;
		CacheItem item = findCacheItem(id, type);
		try {
			if (item != null) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(item.data,
						13, item.data.length
								- 13);
				sp = o_2.sharedTextureCache().addImage(bitmap, null);

			}
		} catch (Exception e) {
		}
		return sp;
	}

	public c_2 findCTexturePhoto(CacheItem item) {
		c_2 sp = null;
		try {
			if (item != null) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(item.data,
						13, item.data.length
								- 13);
				sp = o_2.sharedTextureCache().addImage(bitmap, null);

			}
		} catch (Exception e) {
		}
		return sp;
	}

	public CacheItem findCacheItem(int id, byte type) {
		CacheItem result = null;
		int num = items.size();
		for (int i = 0; i < num; i++) {
			CacheItem item = (CacheItem) items.elementAt(i);
			// A matching placeholder with null data returns null without sending another request,
			// so repeated calls during one fetch cost a single request.
			if (item.itemId == id && item.type == type) {
				if (item.data != null)
					result = item;
				return result;
			}
		}

		// Only types 7, 9, 13 and 14 consult the record store before going to the network.
		if (cacheInRecordstore(type)) {
			CacheItem item = findPhotoInRecordStore(id, type);
			if (item != null && item.data != null) {
				return item;
			}
		}

		CacheItem newItem = new CacheItem(id, type, (short) 0, (short) 0, null);
		items.addElement(newItem);
		short[] wh = getDimensionByType(type);
		// Compound assignment narrows back to short; a 40 pixel size at density 1.5 becomes 60.
		wh[0] *= GameController.density;
		wh[1] *= GameController.density;
		// With a photo service URL set and connectionState below 4 the request is deferred to
		// pendingItems; otherwise it goes straight out over the connection.
		if (!GameController.photoServiceUrl.equals("") && GameController.connectionState < 4) {
			pendingItems.add(newItem);
		} else {
			GameController.connection.sendGetPhotoReq(id, type, wh[0], wh[1]);
		}
		// result is still null here, so a fresh lookup misses and the caller has to ask again
		// later.
		return result;
	}

	public Bitmap findPhoto(int id, byte type) {
		CacheItem item = findCacheItem(id, type);
		try {
			if (item != null) {
				return BitmapFactory.decodeByteArray(item.data,
						13, item.data.length
								- 13);
			}
		} catch (Exception e) {
		}
		return null;
	}

	public Bitmap findPhoto(CacheItem item) {
		try {
			if (item != null) {
				return BitmapFactory.decodeByteArray(item.data,
						13, item.data.length
								- 13);
			}
		} catch (Exception e) {
		}
		return null;
	}

	public Bitmap findPhoto2(int id, byte type) {
		CacheItem item = findCacheItem(id, type);
		try {
			if (item != null) {
				return BitmapFactory.decodeByteArray(item.data,
						13, item.data.length
								- 13);
			}
		} catch (Exception e) {
		}
		return null;
	}

	public Bitmap findPhoto2(CacheItem item) {
		try {
			if (item != null) {
				return BitmapFactory.decodeByteArray(item.data,
						13, item.data.length
								- 13);
			}
		} catch (Exception e) {
		}
		return null;
	}

	public void insertToRecordStore(int id, byte type, short width,
			short height, byte[] data) {

	}

	/**
	 * The index only advances past kept entries, because each removal shifts the next entry into
	 * the current slot.
	 */
	public void releaseAllCache() {
		int i = 0;
		do {
			if (items.size() <= i)
				break;
			CacheItem item = (CacheItem) items.elementAt(i);
			if (canBeDeleted(item))
				items.removeElementAt(i);
			else
				i++;
		} while (true);
	}

	public boolean releaseCache(int memorySize) {
		int size = 0;
		Runtime runtime = Runtime.getRuntime();
		// Bytes to free are the requested size minus free heap plus a 50 KB margin; 200000
		// requested with 150000 free gives 101200.
		int needed = (memorySize - (int) runtime.freeMemory() + (5 * 10) * 1024);
		if (needed > 0) {
			int i = 0;
			// Evicts from the front of the list, earliest added first, until the freed data
			// lengths reach the target or the list runs out.
			while (size < needed & items.size() > i) {
				CacheItem item = (CacheItem) items.elementAt(i);
				if (canBeDeleted(item)) {
					size += item.data.length;
					items.removeElementAt(i);
				} else {
					i++;
				}
			}

			runtime = Runtime.getRuntime();
			size = memorySize - (int) runtime.freeMemory() + (5 * 10) * 1024;

			return true;
		} else {
			return true;
		}
	}

	public CacheItem updateCacheItem(byte[] data) {
		CacheItem item = null;
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream datain = new DataInputStream(bais);
			// The header is read as id, type, width and height; the whole buffer, header included,
			// is stored, and the decoders skip its first 13 bytes.
			int itemid = datain.readInt();
			byte type = datain.readByte();
			short width = datain.readShort();
			short height = datain.readShort();
			item = new CacheItem(itemid, type, width, height, data);
			int num = items.size();
			for (int i = 0; i < num; i++) {
				CacheItem it = (CacheItem) items.elementAt(i);
				// Fills the matching entry and returns it; with no match, the new item is returned
				// without being added to the list.
				if (it.itemId == itemid && it.type == type) {
					it.width = width;
					it.height = height;
					it.data = data;
					return it;
				}
			}

		} catch (Exception ex) {
			return null;
		}
		return item;
	}

	/**
	 * Updates the first matching entry only; a pair with no entry is not added.
	 */
	public void updateCacheItem(int id, byte type, short width, short height,
			byte[] data) {
		int num = items.size();
		for (int i = 0; i < num; i++) {
			CacheItem item = (CacheItem) items.elementAt(i);
			if (item.itemId == id && item.type == type) {
				item.width = width;
				item.height = height;
				item.data = data;
				break;
			}
		}

		insertToRecordStore(id, type, width, height, data);
	}
}
