/*
 * Reads and writes a GameState to a single private app file using Java serialization. Every
 * exception is printed and swallowed, so load returns null on any failure, such as a missing file,
 * and save fails without notice.
 */
package com.zr.cut.clothes.storage;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class StateStorage {

    public static GameState load(String path, Context context) {
        GameState saveState = null;

        try {
            // openFileInput throws when the file does not exist, which lands in the catch and
            // returns null.
            FileInputStream fis = context.openFileInput("cut_clothes_state.dat");
            try {
                ObjectInputStream ois = new ObjectInputStream(fis);

                saveState = (GameState)ois.readObject();

                ois.close();
            }
            finally {
                fis.close();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return saveState;
    }

    public static void save(GameState state, String path, Context context) {
        try {
            // MODE_PRIVATE replaces any earlier contents of the file rather than appending.
            FileOutputStream fos = context.openFileOutput("cut_clothes_state.dat", Context.MODE_PRIVATE);
            try {
                ObjectOutputStream oos = new ObjectOutputStream(fos);

                oos.writeObject(state);
                oos.close();
            }
            finally {
                fos.close();
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
