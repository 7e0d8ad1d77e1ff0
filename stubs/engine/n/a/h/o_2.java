// Stand-in for the cocos2d engine (not the real engine): the texture cache.
package n.a.h;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import n.a.i.c_2;

/**
 * Shared texture cache. Named images are read from the class path root (src/main/resources/name),
 * decoded with BitmapFactory once and kept by name.
 */
public class o_2 {
    private static o_2 shared;
    private final Map<String, c_2> textures = new HashMap<String, c_2>();

    public static synchronized o_2 sharedTextureCache() {
        if (shared == null)
            shared = new o_2();
        return shared;
    }

    /** The texture of the named image; a missing or undecodable image throws IllegalArgumentException. */
    public synchronized c_2 addImage(String name) {
        if (name == null)
            throw new IllegalArgumentException("image name is null");
        c_2 tex = textures.get(name);
        if (tex == null) {
            byte[] data = read(name);
            Bitmap bmp = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bmp == null)
                throw new IllegalArgumentException((data == null ? "image not found: " : "image not decodable: ") + name);
            tex = new c_2(bmp);
            textures.put(name, tex);
        }
        return tex;
    }

    /** A texture of the bitmap, kept under key when key is not null (a null key keeps nothing). */
    public synchronized c_2 addImage(Bitmap bitmap, String key) {
        if (key != null && textures.containsKey(key))
            return textures.get(key);
        c_2 tex = new c_2(bitmap);
        if (key != null)
            textures.put(key, tex);
        return tex;
    }

    private static byte[] read(String name) {
        // Looked up on the class path here, leading slash dropped; cocos2d's cache opens image
        // names from the Android app's assets.
        String path = name.startsWith("/") ? name.substring(1) : name;
        InputStream in = null;
        ClassLoader ctx = Thread.currentThread().getContextClassLoader();
        if (ctx != null)
            in = ctx.getResourceAsStream(path);
        if (in == null)
            in = o_2.class.getClassLoader().getResourceAsStream(path);
        if (in == null)
            return null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0)
                out.write(buf, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
