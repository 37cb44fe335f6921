/*
 * Stand-in for JSR-135's RecordControl, which MicroEmulator 2.0.4 lacks. Only the members that the
 * programs call. MicroEmulator makes no capture player, so nothing ever hands one out.
 */
package javax.microedition.media.control;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.media.Control;

public interface RecordControl extends Control {

    void setRecordStream(OutputStream stream);

    void startRecord();

    void commit() throws IOException;
}
