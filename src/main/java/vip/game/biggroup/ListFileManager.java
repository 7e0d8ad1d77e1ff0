package vip.game.biggroup;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

import android.app.Activity;
import android.os.Environment;
import ui.OptionMenu;

/**
 * Lets the user pick an image file (jpg, jpeg, png) from the app's pictures folder in an option
 * menu and hands its bytes to the caller. Also keeps the announced length of the upload in
 * progress.
 */
public class ListFileManager {

    private static ListFileManager instance;
    private int type;
    private ListFileCaller caller;
    private int totalFileLength;
    private File[] files = new File[0];

    public static ListFileManager getInstance() {
        if (instance == null) {
            instance = new ListFileManager();
        }
        return instance;
    }

    /** Given back to the caller with the file, so it can tell its uploads apart. */
    public void setType(int type) {
        this.type = type;
    }

    public void setListFileCaller(ListFileCaller caller) {
        this.caller = caller;
    }

    /** The size of the upload being sent: the image plus its headers. */
    public void setTotalFileLength(int length) {
        totalFileLength = length;
    }

    public int getTotalFileLength() {
        return totalFileLength;
    }

    /** The folder the images are listed from. */
    public static File getPictureFolder() {
        Activity activity = GameController.activity;
        return activity == null ? null : activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    /** Lists the images of the pictures folder by name; an empty folder gets a notice. */
    public void startListFile() {
        File dir = getPictureFolder();
        File[] found = dir == null ? null : dir.listFiles();
        java.util.List<File> images = new java.util.ArrayList<File>();
        if (found != null) {
            for (File f : found) {
                String name = f.getName().toLowerCase();
                if (f.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                    images.add(f);
                }
            }
        }
        if (images.isEmpty()) {
            GameController.showCNotifyMessage(-1, "Không có ảnh nào trong thư mục ảnh", GameController.currentScreen);
            return;
        }
        files = images.toArray(new File[0]);
        Arrays.sort(files);
        OptionMenu menu = new OptionMenu("Chọn ảnh");
        for (int i = 0; i < files.length; i++) {
            menu.addItem(i, files[i].getName(), "om.png");
        }
        menu.onActivate();
        menu.setClickTarget(this, "onFileSelected");
        menu.openOptionMenu(GameController.rootLayer);
    }

    /** Click target of the file menu: the entry id is the index in files. */
    public void onFileSelected(Object sender) {
        int index = ((OptionMenu) sender).selectedIndex;
        if (index < 0 || index >= files.length || caller == null) {
            return;
        }
        try {
            caller.setListFileData(type, NetUtils.readAll(new FileInputStream(files[index])));
        } catch (IOException e) {
            GameController.showCNotifyMessage(-1, "Không đọc được ảnh " + files[index].getName(), GameController.currentScreen);
        }
    }
}
