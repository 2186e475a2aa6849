/*
 * Edits or adds a radio channel through one shared form that has a name field and a two-digit
 * number field. Callers first run init to build the form. They then call show with an existing
 * Channel to edit it, or with a frequency to add a new one, and both store their target in static
 * fields. On save, the number must parse to 0–99 and must be either free or already owned by the
 * edited channel. The channel is then added or edited in RadioChannels, the canvas is updated and
 * the canvas screen restored; invalid input shows an alert instead.
 */
package radio.gui;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import multime.MultiME;

import radio.RadioMidlet;
import radio.hardware.Channel;
import radio.hardware.RadioChannels;

public class ChannelForm extends Form implements CommandListener {
    public static final String CHANNEL_NAME = "Имя";
    public static final String CHANNEL_INDEX = "Кнопка";
    /**
     * Built by init, which RadioMidlet calls on first start; the show methods need it to be set.
     */
    public static ChannelForm cf = null;
    public static int frequency = -1;
    /**
     * null means the form is adding a new channel; otherwise it holds the channel being edited,
     * which is changed in place on save.
     */
    public static Channel oldChannel = null;

    public static void init() {
        cf = new ChannelForm();
    }

    private TextField name = null;
    private TextField index = null;

    static {
        MultiME.classLoaded("radio.gui.ChannelForm");
    }

    public ChannelForm() {

        super("Добавление канала");
        // The number field holds at most two characters, matching the 0–99 range checked on save.
        name = new TextField(CHANNEL_NAME, null, 32, TextField.INITIAL_CAPS_SENTENCE);
        append(name);
        index = new TextField(CHANNEL_INDEX, null, 2, TextField.DECIMAL);
        append(index);
        setCommandListener(this);
        addCommand(new Command("Сохранить", Command.OK, 1));
        addCommand(new Command("Отмена", Command.BACK, 2));
    }

    public static void show(Channel rchannel) {
        oldChannel = rchannel;
        // rchannel must be non-null, since its frequency, name and index fill the form.
        frequency = oldChannel.frequency;
        cf.name.setString(oldChannel.name);
        cf.index.setString("" + oldChannel.index);
        RadioMidlet.setDisplayable(cf);
    }


    public static void show(int freq) {
        frequency = freq;
        cf.name.setString("");
        cf.index.setString("");
        oldChannel = null;
        RadioMidlet.setDisplayable(cf);
    }


    public void commandAction(Command command, Displayable displayable) {
        // MultiME may consume the command first, and in that case the form does nothing.
        if (MultiME.previewCommandAction(this, command, displayable))
            return;

        if (command.getCommandType() == Command.OK) {
            // Empty or non-numeric text makes parseInt throw, so indx falls back to -1 and the
            // range alert shows; for example, "7" passes and "" fails.
            int indx = -1;
            try {
                indx = Integer.parseInt(index.getString());
            } catch (Exception e) {
                indx = -1;
            }
            if (indx < 0 || indx > 99)
                RadioMidlet.setDisplayable(new Alert("Ошибка", "Номер должен быть от 0 до 99",
                        null,
                        AlertType.INFO));
            else {
                Channel holder = RadioChannels.getChannelByIndex(indx);
                // The holder == oldChannel test lets an edited channel keep its own number.
                // Editing channel 5 and leaving 5 finds that same channel and passes, while a
                // number held by another station shows the conflict alert.
                if (holder == null || holder == oldChannel) {
                    boolean isNew = false;
                    // Without an edit target a new Channel is made, and isNew sends it to
                    // addChannel rather than editChannel.
                    if (oldChannel == null) {
                        oldChannel = new Channel();
                        isNew = true;
                    }
                    oldChannel.frequency = frequency;
                    oldChannel.index = indx;
                    oldChannel.name = name.getString();
                    if (isNew)
                        RadioChannels.addChannel(oldChannel);
                    else
                        RadioChannels.editChannel(oldChannel);
                    RadioCanvas.updateChannel();
                    RadioMidlet.resetDisplay();
                } else {
                    RadioMidlet.setDisplayable(new Alert("Ошибка", "Станция на таком номере уже существует : " + holder.name,
                            null,
                            AlertType.INFO));
                }
            }
        } else
            RadioMidlet.resetDisplay();
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("radio.gui.ChannelForm");
        cf = null;
        frequency = -1;
        oldChannel = null;
    }

    public static void staticSuperCleaningRoutine() {
        cf = null;
        frequency = 0;
        oldChannel = null;
    }
}
