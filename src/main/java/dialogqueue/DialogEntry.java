/*
 * Wraps an Android Dialog with an integer priority so entries sort by priority, lower values first
 * in ascending order; the setters return the entry so calls can be chained.
 */
package dialogqueue;

import android.app.Dialog;

import androidx.annotation.NonNull;

public class DialogEntry implements Comparable<DialogEntry> {
    private int priority;
    private Dialog dialog;


    public DialogEntry(int priority, Dialog dialog) {
        this.priority = priority;
        this.dialog = dialog;
    }

    @Override
    public int compareTo(@NonNull DialogEntry another) {
        // Compares rather than subtracts, so Integer.MIN_VALUE against 1 cannot overflow; equal
        // priorities tie at 0.
        if (priority > another.getPriority()) {
            return 1;
        } else if (priority < another.getPriority()) {
            return -1;
        }
        return 0;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public int getPriority() {
        return priority;
    }

    public DialogEntry setDialog(Dialog dialog) {
        this.dialog = dialog;
        return this;
    }

    public DialogEntry setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
