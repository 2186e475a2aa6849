/*
 * A full-screen MIDP canvas for an FM radio. It paints a date and time header, the tuned
 * frequency, a volume bar, the stereo mode, the current channel's number and name, and either a
 * bottom bar or a pop-up menu. Key events become calls on RadioHardware and the RadioChannels
 * list. The constructor stores itself in the static rc, so the static pressKey and updateChannel
 * can reach the live instance. The lock, key_lock, pound_lock and garniture_lock flags and
 * press_ctr link the press, repeat and release handlers, so that a held key acts once and its
 * release does not also run the short-press action.
 */
package radio.gui;

import com.siemens.mp.resource.Resource;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import multime.MultiME;
import multime.misc.PublicKeys;

import radio.RadioMidlet;
import radio.gui.menu.MenuItem;
import radio.hardware.Channel;
import radio.hardware.RadioChannels;
import radio.hardware.RadioHardware;

public class RadioCanvas extends Canvas implements PublicKeys
{
    /**
     * Reports this class to MultiME as it loads; staticClinitSuperClone repeats the same call when
     * it resets the statics.
     */
    static
    {
	MultiME.classLoaded("radio.gui.RadioCanvas");
    }
    
    private RepeatThread rt = null;
    
    private static String [] days = { "Понедельник", "Вторник", "Среда", "Четверг", "Пятница", "Суббота", "Воскресенье" };
    private static MenuItem [] menuItems = null;
    private static MenuItem [] mainMenu = null, editMenu = null;
    
    /**
     * Order matters: menuClick dispatches on the item's position, not its text, so inserting or
     * reordering entries changes which action runs.
     */
    private static String[] mainMenuItems = {"Сохранить канал", "Автосканирование", "Заблокировать", "Меню телефона", "Выйти"};
    private static String[] editMenuItems = {"Редактировать канал", "Удалить канал", "Удалить все каналы", "Заблокировать", "Меню телефона", "Выйти"};

    private static String menu = "Меню", cancel = "Отмена";
    
    /**
     * Anchor pairs passed to Graphics.drawString, drawChar and drawImage to pick which corner or
     * edge of the text or image sits on the given point.
     */
    private final static int topleftAnchor = Graphics.TOP | Graphics.LEFT; private final static int leftBottomAnchor = Graphics.BOTTOM | Graphics.LEFT; 
    private final static int topCenterAnchor = Graphics.TOP | Graphics.HCENTER; private final static int rightBottomAnchor = Graphics.BOTTOM | Graphics.RIGHT; private final static int rightTopAnchor = Graphics.TOP | Graphics.RIGHT;

    private static Image bkImage = null;

    /**
     * ARGB pixel blocks of headerWidth by headerHeight, plus headerLine as a single row;
     * headerArray points at whichever block drawBackground should tile next.
     */
    private static int [] headerArray = null, whiteArray = null, blackArray = null, strongBlackArray = null, headerLine = null;
    
    /**
     * Width and height in pixels of one background tile; they also set the scan length used for
     * every drawRGB call on these arrays.
     */
    public static int headerWidth = 240, headerHeight = 10;

    public static Font timeFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_ITALIC, Font.SIZE_SMALL), 
		menuFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL), 
		freqFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
    
    //Текущий канал
    private Channel rchannel = null;
    
    private static final int OUTLINE_COLOR = 0x0F0F0F, FONT_COLOR = 0xF0F0F0;
    public static final int MENU_COLOR = 0xF0F0F0;
    
    //Выключен ли звук
    private static boolean muted = false;
    
    //Находится ли оборудование в режиме поиска
    private boolean searching = false;
    
    //Флаг рисования меню
    private boolean drawMenu = false;
    
    //Общая высота и ширина всплывающего меню
    private int menuWidth = -1, menuHeight = -1;
    
    //Позиция всплывающего меню по оси Y
    private int menuY = 295;
    
    //Текущий номер меню
    private int currMenuItem = 0;
    
    /**
     * Holds the first digit of a two-digit channel number typed on the keypad until the second
     * digit arrives.
     */
    private String index = "";
    
    /**
     * Set to -1 once a held key has fired its long-press action, so further repeats of that hold
     * are ignored; any non-pound release sets it back to 0.
     */
    private int press_ctr = 0;
    
    /**
     * lock hides the bottom bar and ignores most keys; key_lock stops a release from also doing
     * the short-press step; pound_lock stops one pound hold from toggling the lock twice;
     * garniture_lock marks that a headset long press already ran.
     */
    private boolean lock, garniture_lock = false, key_lock = false, pound_lock = false;
    
    //Синглтон
    private static RadioCanvas rc = null;
    private GarnitureThread gt;
    
    
    //Конструктор начального вида
    public RadioCanvas()
    {
	// Must run before any static method that uses rc, such as pressKey or updateChannel.
	rc = this;
            
	setFullScreenMode(true);

	bkImage = GuiResource.getBkImage();

	// Alpha 0x50 in the top byte gives a translucent light band; the same pattern with 0xA0 below
	// makes the stronger bands.
	whiteArray = new int[headerWidth * headerHeight];
	
	for (int i = 0; i < whiteArray.length; i++)
	    whiteArray[i] = 0x50F0F0F0;

	blackArray = new int[headerWidth * headerHeight];
	
	for (int i = 0; i < blackArray.length; i++)
	    blackArray[i] = 0x500F0F0F;

	strongBlackArray = new int[headerWidth * headerHeight];
	
	for (int i = 0; i < strongBlackArray.length; i++)
	    strongBlackArray[i] = 0xA00F0F0F;

	headerLine = new int[headerWidth];
	
	for (int i = 0; i < headerLine.length; i++)
	    headerLine[i] = 0xA0F0F0F0;
	
	MenuItem.init(menuFont);
	
	mainMenu = MenuItem.constructMenu(mainMenuItems);
	editMenu = MenuItem.constructMenu(editMenuItems);
	
	// The pop-up menu box is three menu-font lines tall, and the centred item text is drawn one
	// line down inside it.
	menuHeight = menuFont.getHeight() * 3;
	
	menuItems = mainMenu;
	    
	// Starts on the saved channel that matches the hardware's current frequency, or null if that
	// frequency is not stored.
	rchannel = RadioChannels.getChannelByFreq(RadioHardware.getCurrent_freq());
    }
    

    //Перерисовка экрана с учетом текущих данных
    protected void paint(Graphics graphics)
    {
	graphics.drawImage(bkImage, 0, 0, topleftAnchor);


	//---------------------Рисование заголовка приложения------------------------------------------------------------------------

	headerArray = whiteArray;
	//Заголовок для времени и даты
	drawBackground(graphics, 0, 0, 240, timeFont.getHeight() + 5);
	
	//Отрисовка времени и даты
	graphics.setFont(timeFont);
	// ypos tracks the vertical layout and grows as each section returns the height it used.
	int ypos = graphics.getFont().getHeight();
	
	//Отрисовка времени и даты
	Calendar cal = getCalendar();
	String date = getDate(cal);
	String time = getTime(cal);

	drawOutlineString(graphics, date, 15, 3, topleftAnchor);
	drawOutlineString(graphics, time, headerWidth - 15, 3, rightTopAnchor);

	// One-pixel separator drawn just below the header band, taken from the first row of
	// headerLine.
	graphics.drawRGB(headerLine, 0, headerWidth, 0, timeFont.getHeight() + 5, headerWidth, 1, true);

	ypos += 30;
	
	//---------------------Запись текущей частоты радиоприемника-----------------------------------------------------------------


	graphics.setFont(freqFont);
	
	// headerArray must be switched before each drawBackground call, because that static method
	// tiles whatever array it currently points at.
	headerArray = blackArray;
	int lineY = freqFont.getHeight();
	String freq = RadioHardware.getFrequency();
	
	int xFreq = 45;
	// The frequency is right-anchored at dataXpos, so its right edge sits 45 pixels plus the
	// string's own width from the left.
	int dataXpos = xFreq + freqFont.stringWidth(freq);
	
	//Коррекция ширины фоновой текстуры при цифре 100 на местоположении первых трех цифр
	if (freq.charAt(0) != '1') dataXpos += freqFont.stringWidth("1");
	
	//Заголовок для частоты
	if (rchannel != null)
	{
	    // With a saved channel the band is made taller so the channel name fits on the next line
	    // under the frequency.
	    int bandHeight = lineY + menuFont.getHeight() + 23;
	    drawBackground(graphics, 0, ypos - 10, 240, bandHeight);
	}
	else drawBackground(graphics, 0, ypos - 10, 240, lineY + 12);
	
	lineY = ypos;
	// drawOutlineString returns the font height, which moves ypos below the frequency line.
	ypos += drawOutlineString(graphics, freq, dataXpos, ypos, rightTopAnchor);

	//Дополнительная линия после заголовка
	graphics.drawRGB(headerLine, 0, headerWidth, 0, ypos + 5, 240, 1, true);
	ypos += 5;

	graphics.setFont(timeFont);
	
	dataXpos += 10;
	
	//Полоска громкости
	int volume = RadioHardware.getVolume();

	int volWidth = 70, volHeight = 20;
	int vol_x = dataXpos;
	int vol_y = lineY + 30;
	
	// Scales volume against 100 across a 70-pixel bar; for example, volume 50 gives a ratio of 0.5
	// and a 35-pixel bar.
	double volRatio = 0;
	
	int volPixels = 0;
	
	if (volume != 0) volRatio = (double)volume / 100.0; 

	volPixels = (int)(volWidth * volRatio);
	
	//Корпус индикатора громкости	
	graphics.drawRGB(headerLine, 0, headerWidth, vol_x, vol_y, volPixels, 1, true);
	graphics.drawRGB(headerLine, 0, headerWidth, vol_x, vol_y + 1, volPixels, 1, true);
	graphics.drawRGB(headerLine, 0, headerWidth, vol_x, vol_y + 2, volPixels, 1, true);
	graphics.drawRGB(headerLine, 0, headerWidth, vol_x, vol_y + 3, volPixels, 1, true);
	graphics.drawRGB(headerLine, 0, headerWidth, vol_x, vol_y + 4, volPixels, 1, true);

	String mode = RadioHardware.getSteroModeStr();
	
	drawOutlineString(graphics, mode, vol_x, lineY, topleftAnchor);

	if (searching)
	    drawOutlineString(graphics, "Поиск", dataXpos, lineY + timeFont.getHeight(), topleftAnchor);
	
	if (rchannel != null)
	{	
	    //Рисование номера и названия канала
	    String indexText = "" + rchannel.index;
	    
	    // Pads single-digit channel numbers so, for example, channel 7 shows as "07".
	    if (indexText.length() == 1) indexText = "0" + indexText;
	    
	    drawOutlineString(graphics, indexText, 15, lineY + 3, topleftAnchor);
	    
	    //Рисование названия канала
	    drawOutlineString(graphics, rchannel.name, 15, ypos, topleftAnchor);
	}
	
	//---------------------Рисование основных надписей рабочего стола------------------------------------------------------------
	
	//Если экран не заблокирован
	if (lock == false)
	{
	    headerArray = whiteArray;
	    graphics.setFont(menuFont);
	    // Bottom bar is 25 pixels high, so drawBackground tiles two 10-pixel bars, because the
	    // remainder of 5 does not exceed 5.
	    drawBackground(graphics, 0, menuY, 240, 25);
	    
	    if (!drawMenu)
	    {
		// Any exception while fetching or drawing the centre-key icon is swallowed, so the rest of
		// the bar still paints.
		try
		{
		    char c = ' ';

		    // The icon shown on the centre key follows the mute state, which the joystick press
		    // toggles.
		    if (muted)
		        c = Resource.getCenterKeyIcon(0x07);
			else
				c = Resource.getCenterKeyIcon(0x08);

		    graphics.drawChar(c, 110, 320, leftBottomAnchor);
		}
		catch (Exception e)
		{
		}
		
		drawOutlineString(graphics, menu, 10, menuY + 17 + 5, leftBottomAnchor);
		
		//Дополнительная линия после заголовка
		graphics.drawRGB(headerLine, 0, headerWidth, 0, menuY, headerWidth, 1, true);
	    }
	    
	    else
	    {
		headerArray = strongBlackArray;
	    
		//Рисование фона для пунктов меню
		drawBackground(graphics, 1, menuY - 100, 240, menuHeight);
	    
		//Рисование текста в центре всплывающего меню
		drawString(graphics, menuItems[currMenuItem].name, (240 / 2) - menuItems[currMenuItem].halflength, (menuY - 100) + menuFont.getHeight(), topleftAnchor);
		
		drawOutlineString(graphics, cancel, 240 - 10, menuY + 17 + 5, rightBottomAnchor);
		
		//Дополнительная линия после заголовка
		graphics.drawRGB(headerLine, 0, headerWidth, 0, menuY, headerWidth, 1, true);
	    }
	}
    }
	    
    
    public static void drawBackground(Graphics graphics, int x, int y, int width, int height)
    {
	// Tiles whole 10-row bars and rounds up only when more than 5 rows are left; for example,
	// height 26 gives 2 bars plus 1, which paints 30 rows, and height 25 paints 20.
	int bar_count = height / headerHeight;
	
	if ((height % headerHeight) > 5) bar_count++;
	
	for (int i = 0; i < bar_count; i++)
	    graphics.drawRGB(headerArray, 0, headerWidth, x, y + headerHeight * i, width, headerHeight, true);
    }

    
    //Возвращает высоту шрифта
    public static int drawString(Graphics graphics, String text, int x, int y, int anchor)
    {
	graphics.setColor(FONT_COLOR);
	graphics.drawString(text, x, y, anchor);
		
	return graphics.getFont().getHeight();
    }

    /**
     * Draws the text four times in the dark outline colour, offset one pixel up, down, right and
     * left, and then once in the light colour on top, which gives it a one-pixel border; returns
     * the current font height.
     */
    public static int drawOutlineString(Graphics graphics, String text, int x, int y, int anchor)
    {
	//Рисунок символа в чёрной рамке
	
	graphics.setColor(OUTLINE_COLOR);
	graphics.drawString(text, x, y + 1, anchor);		
	graphics.drawString(text, x, y - 1, anchor);
	graphics.drawString(text, x + 1, y, anchor);
	graphics.drawString(text, x - 1, y, anchor);
	
	graphics.setColor(FONT_COLOR);
	
	graphics.drawString(text, x, y, anchor);
		
	return graphics.getFont().getHeight();
    }
    
    public static String getDate(Calendar c)
    {
	// Calendar.MONTH counts from 0, so one is added; the day and the month each get a leading zero
	// when they are below 10, for example day 7 becomes "07".
	int month = c.get(Calendar.MONTH);
	month++;
	int day = c.get(Calendar.DATE);
	if (month < 10 && day < 10) return "0"+day+".0"+month+"."+c.get(Calendar.YEAR);
	else if(month < 10 && day >= 10) return ""+day+".0"+month+"."+c.get(Calendar.YEAR);
	else if(day < 10) return "0"+day+"."+month+"."+c.get(Calendar.YEAR);
	else return day+"."+month+"."+c.get(Calendar.YEAR);
    }
    /**
     * Builds a 24-hour "HH:MM" string from the 12-hour Calendar.HOUR field, which runs from 0 to
     * 11.
     */
    public static String getTime(Calendar c)
    {
	int h = c.get(Calendar.HOUR);
	int m = c.get(Calendar.MINUTE);
	String min = "";
	if (m < 10) min = "0"+m;
	else min = Integer.toString(m);
	
	// Morning hours below 10 are zero-padded, so midnight gives "00"; afternoon hours add 12, so
	// HOUR 3 in the PM becomes "15" and noon (HOUR 0) becomes "12".
	if (h < 10 && c.get(Calendar.AM_PM) == Calendar.AM) return "0"+h+":"+min;
	else if(c.get(Calendar.AM_PM) == Calendar.PM) return 12+h+":"+min;
	return h+":"+min;
    }
    
    public static Calendar getCalendar()
    {
	// Takes the current moment and reads it in the device's default time zone.
	Date date = new Date();
	date.setTime(date.getTime());
	Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
	calendar.setTime(date);
	return calendar;
    }
    
    //Переход вперед в меню
    public void menuForward()
    {
	if (drawMenu)
	{
	    // Wraps around: from the last item it goes back to the first; menuBack wraps the other
	    // way. Both do nothing while the menu is hidden.
	    if (currMenuItem < menuItems.length - 1)
		currMenuItem++;
	    else currMenuItem = 0;
		
	    RadioMidlet.redraw();
	}
    }

    
    //Переход назад в меню
    public void menuBack()
    {
	if (drawMenu)
	{
	    if (currMenuItem > 0)
		currMenuItem--;
	    else currMenuItem = menuItems.length - 1;
		
	    RadioMidlet.redraw();
	}
    }

    
    //Преобразование кодов клавиш в режиме отладки
    public static int debugConvert(int key)
    {
	// Each listed negative key code is mapped to its KeyMapper constant, and every other code
	// passes through unchanged; it is used only when RadioHardware.DEBUG is set.
	if (key == -6) return KeyMapper.SOFT_LEFT;
	if (key == -7) return KeyMapper.SOFT_RIGHT;
	if (key == -5) return KeyMapper.JOYSTICK_PRESS;
	if (key == -3) return KeyMapper.JOYSTICK_LEFT;
	if (key == -4) return KeyMapper.JOYSTICK_RIGHT;
	if (key == -1) return KeyMapper.JOYSTICK_UP;
	if (key == -2) return KeyMapper.JOYSTICK_DOWN;
	
	return key;
    }
    
    /**
     * Forwards the event together with this canvas to MultiME; the per-key logic of this class
     * sits in __keyPressed, __keyRepeated and __keyReleased.
     */
    public void keyPressed(int keyCode)
    {
	MultiME.globalKeyPressed(this, keyCode);
    }
    
    
    private void switchMute()
    {
	// The state lives in a static field, so it survives a new canvas instance; paint reads it to
	// pick the centre-key icon.
	muted = !muted;
		
	RadioHardware.setMute(muted);

	RadioMidlet.redraw();
    }
	
    /**
     * Выбор текущего пункта меню
     */
    private void menuClick()
    {
	//Удалить канал из списка
	if (currMenuItem == 1 && menuItems == editMenu)
	{
	    // After deleting, updateChannel looks the frequency up again; the result is null, so the
	    // display drops back to the unsaved view.
	    RadioChannels.delChannel(rchannel);

	    drawMenu = false;
		
	    updateChannel();

	    RadioMidlet.redraw();
	}
	    
	else if (currMenuItem == 2 && menuItems == editMenu)
	{
	    RadioChannels.clear();
		
	    drawMenu = false;

	    updateChannel();
		
	    RadioMidlet.redraw();
	}
	    
	else if (currMenuItem == 0)
	{
	    //Сохранить текущую частоту в список каналов
	    if (rchannel == null)
		ChannelForm.show(RadioHardware.getCurrent_freq());
		
	    //Редактировать существующий канал
	    else ChannelForm.show(rchannel);
	}
	    
	//Пункт "Выйти"
	else if (currMenuItem == menuItems.length - 1)
	{
	    RadioHardware.stop();
	    RadioMidlet.exit();
	}
	    
	//Пункт "Меню телефона"
	else if (currMenuItem == menuItems.length - 2)
	{			
	    RadioMidlet.exec("native://NAT_MAIN_MENU");
	}
	    
	//Пункт "Заблокировать/Разблокировать"
	else if (currMenuItem == menuItems.length - 3)
	{
	    switchLock();
	    drawMenu = false;
		
	    RadioMidlet.redraw();
	}
	    
	//Пункт "Автосканирование": каждая найденная станция, пока частота не повторится, сохраняется каналом
	else if (currMenuItem == 1)
	{
	    drawMenu = false;
	    searching = true;
	    RadioMidlet.redraw();
	    // Forces the pending repaint to run now, so the search label is shown before the blocking
	    // scan loop starts.
	    serviceRepaints();

	    Vector found = new Vector();
	    Integer freq;
	    // Stops when the hardware reports no further station, or when a frequency comes up that
	    // was already seen, which means the seek has wrapped around the band.
	    while (RadioHardware.searchForward() && !found.contains(freq = new Integer(RadioHardware.getCurrent_freq())))
	    {
		found.addElement(freq);
		if (RadioChannels.getChannelByFreq(freq.intValue()) == null)
		{
		    // The lowest free number, within 0-99 as ChannelForm allows.
		    int free = 0;
		    while (RadioChannels.getChannelByIndex(free) != null) free++;
		    if (free < 100)
		    {
			Channel channel = new Channel();
			channel.index = free;
			channel.frequency = freq.intValue();
			// New channels are named with the formatted frequency string that the display shows.
			channel.name = RadioHardware.getFrequency();
			RadioChannels.addChannel(channel);
		    }
		}
	    }

	    searching = false;
	    updateChannel();
	    RadioMidlet.redraw();
	}
    }
    
    private void switchLock()
    {
	lock = !lock;
    }

    //Отпускание клавиши
    public void keyReleased(int keyCode)
    {
	MultiME.globalKeyReleased(this, keyCode);
    }

    //Повторение клавиши
    public void keyRepeated(int keyCode)
    {
	MultiME.globalKeyRepeated(this, keyCode);
    }
    //Длительное нажатие кнопки гарнитуры
    public static void pressKey(int key, int cntr)
    {
	//Длительное нажатие кнопки на гарнитуру
	if (key == KeyMapper.GARNITURE_BUTTON && rc.drawMenu == false)
	{
	    rc.garniture_lock = true;
		
	    if (RadioChannels.hasData())
	    {
		// Uses the rc singleton, so a RadioCanvas must have been built first.
		rc.rchannel = RadioChannels.nextChannel();		
			
		if (rc.rchannel != null)
		{
		    RadioHardware.setCurrent_freq(rc.rchannel.frequency);
		    RadioMidlet.redraw();
		}
	    }
	}
    }


    public static void updateChannel() { rc.readChannel(); }
    
    private void readChannel() { rchannel = RadioChannels.getChannelByFreq(RadioHardware.getCurrent_freq()); }
    
        
    /**
     * Puts every static back to its declared initial value and clears rc, which undoes
     * staticSuperCleaningRoutine; a canvas built after the cleaning routine without this reset
     * would get zero-size tiles and null fonts.
     */
    public static void staticClinitSuperClone()
    {
	MultiME.classLoaded("radio.gui.RadioCanvas");
	
	days = new String [] { "Понедельник", "Вторник", "Среда", "Четверг", "Пятница", "Суббота", "Воскресенье" };

	menuItems = null;
	mainMenu = null;
	editMenu = null;
	
	mainMenuItems = new String [] {"Сохранить канал", "Автосканирование", "Заблокировать", "Меню телефона", "Выйти"};
	editMenuItems = new String [] { "Редактировать канал", "Удалить канал", "Удалить все каналы", "Заблокировать", "Меню телефона", "Выйти"};
	
	menu = "Меню"; cancel = "Отмена";

	bkImage = null;

	headerArray = null; whiteArray = null; blackArray = null; strongBlackArray = null; headerLine = null;
	
	headerWidth = 240; headerHeight = 10;

	timeFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_ITALIC, Font.SIZE_SMALL); 
	menuFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL); 
	freqFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
    
	//Выключен ли звук
	muted = false;
    
	//Синглтон
	rc = null;
    }
    
    public void __keyPressed(int keyCode)
    {
        int key = keyCode;
        
        // In debug builds, raw emulator key codes are translated first, so that the KeyMapper
        // comparisons below match.
        if (RadioHardware.DEBUG) key = debugConvert(keyCode);
        
        //Кнопка гарнитуры
	if (key == KeyMapper.GARNITURE_BUTTON)
	{
	    // Cleared on every press so that the release toggles mute unless a long press sets it in
	    // between.
	    garniture_lock = false;
            
	    gt = new GarnitureThread();
	    gt.setDoClick(true);

	    gt.start();
	}
        
	else if (lock == false)
        {
            if (key == KeyMapper.JOYSTICK_PRESS)
            {
		if (this.drawMenu)
                    rc.menuClick();
				
                else switchMute();
            }
            
            else if (key == KeyMapper.JOYSTICK_UP)
            {
                if (RadioChannels.hasData())
                {
                    rchannel = RadioChannels.nextChannel();		
                    
                    if (rchannel != null)
                    {
                        RadioHardware.setCurrent_freq(rchannel.frequency);
                        RadioMidlet.redraw();
                    }
                }
            }
            
            else if (key == KeyMapper.JOYSTICK_DOWN)
            {
                if (RadioChannels.hasData())
                {
                    rchannel = RadioChannels.prevChannel();
                    
                    if (rchannel != null)
                    {
                        RadioHardware.setCurrent_freq(rchannel.frequency);
                        RadioMidlet.redraw();
                    }
                }
            }
            
            else if (key == KeyMapper.JOYSTICK_LEFT)
            {
                if (this.drawMenu)
                    rc.menuBack();
                
                else key_lock = false;
            }
            
            else if (key == KeyMapper.JOYSTICK_RIGHT)
            {
                if (this.drawMenu)
                    rc.menuForward();
                
                else key_lock = false;
            }
            
            else if (key == KeyMapper.SOFT_LEFT)
            {
                if (this.drawMenu == false)
                {
                    this.drawMenu = true;
                    this.currMenuItem = 0;
                    
                    // The edit menu is offered only when the current frequency is a saved channel.
                    if (rchannel == null) menuItems = mainMenu;
                    else menuItems = editMenu;
                    
                    RadioMidlet.redraw();
                }
            }

            
            //Выход из меню
            else if (key == KeyMapper.SOFT_RIGHT)
            {
                if (this.drawMenu)
                    this.drawMenu = false;
			
                RadioMidlet.redraw();
            }
            
            
            else if (key == KeyMapper.VOLUME_UP)
            {
                RadioHardware.volumeUp();
                
                RadioMidlet.redraw();
            }
            
            
            else if (key == KeyMapper.VOLUME_DOWN)
            {
                RadioHardware.volumeDown();
                
                RadioMidlet.redraw();
            }
            
            
            //Выбор канала по номеру
            else if (key >= KEY_NUM0 && key <= KEY_NUM9)
            {
                if (this.index.length() < 1)
                {
                    this.index += (char)key;
                }
                
                else
                {
                    this.index += (char)key;
                    
                    Channel indexed = RadioChannels.getChannelByIndex(Integer.parseInt(this.index));
                    
                    if (indexed != null)
                    {
                        rchannel = RadioChannels.getChannelByIndex(Integer.parseInt(this.index));
                        RadioHardware.setCurrent_freq(rchannel.frequency);
                    }
                    
                    RadioMidlet.redraw();
                    
                    index = "";
                }
            }
            
            else if (key == KEY_POUND)
            {
                pound_lock = false;
            }
            
            else if (key == KEY_STAR)
            {
                key_lock = false;
            }
            
            else
            {
                // Any other key shows its numeric code in an alert and returns.
                RadioMidlet.setDisplayable(new Alert("" + key));
                return;
            }
            
        }
        //Если экран заблокирован и управление можно вернуть корректно отпущенной решеткой
        else if (key == KEY_POUND)
        {
            pound_lock = false;
        }
    }
    
    public void __keyRepeated(int key)
    {
	if (RadioHardware.DEBUG) key = debugConvert(key);
	
	if (lock == true)
        {
            //Решетка
            if (pound_lock == false && key == KEY_POUND)
            {
                this.switchLock();
                RadioMidlet.redraw();
                
                pound_lock = true;
            }
        }
	
        else
        {
            //Кнопка "назад" или "вперед"
            if (key == KeyMapper.JOYSTICK_LEFT)
            {
                // The first repeat of a held left or right key runs one seek to the next station;
                // press_ctr = -1 blocks later repeats, and key_lock stops the release from also
                // stepping the frequency.
                if (press_ctr != -1)
                {
                    press_ctr = -1;
                    
                    key_lock = true;
		
                    searching = true;
                
                    RadioMidlet.redraw();
		
                    RadioHardware.searchBackward();
                
                    updateChannel();
                
                    RadioMidlet.redraw();
		
                    searching = false;
                }
            }

            else if (key == KeyMapper.JOYSTICK_RIGHT)
            {
                if (press_ctr != -1)
                {
                    press_ctr = -1;
                    
                    searching = true;
                
                    key_lock = true;
		
                    RadioMidlet.redraw();
                
                    RadioHardware.searchForward();
                
                    updateChannel();
                
                    RadioMidlet.redraw();
                
                    searching = false;
                }
            }
            
            else if (key == KEY_POUND)
            {
                //Блокировка основной клавиатуры
                if (drawMenu == false && pound_lock == false)
                {
                    pound_lock = true;
                    
                    switchLock();

                    RadioMidlet.redraw();
                }
            }
            
            else if (key == KEY_STAR)
            {
                // Holding star toggles mute once; key_lock stops its release from also switching
                // the stereo mode.
                if (drawMenu == false && press_ctr != -1)
                {
                    key_lock = true;
                
                    press_ctr = -1;
                
                    switchMute();
                }
            }
            
            // A separate if, not part of the else-if chain, so each repeat of a volume key is
            // handled as a fresh press and the volume keeps changing while the key is held.
            if (key == KeyMapper.VOLUME_UP || key == KeyMapper.VOLUME_DOWN) __keyPressed(key);
        }
    }
    
    public void __keyReleased(int keyCode)
    {
	if (RadioHardware.DEBUG) keyCode = debugConvert(keyCode);
	
	// A short headset press that pressKey did not mark as long toggles mute, and tells the thread
	// started on press not to click.
	if (keyCode == KeyMapper.GARNITURE_BUTTON && garniture_lock == false)
	{
	    gt.setDoClick(false);

	    switchMute();
	    RadioMidlet.redraw();
	}
	
	if (this.lock == false)
        {
            //Шаг по частоте назад
            if (keyCode == KeyMapper.JOYSTICK_LEFT)
            {
                // Single-step tuning runs on release, and only if no hold seek set key_lock during
                // this press and the menu is closed.
                if (this.drawMenu == false && key_lock == false)
                {
                        RadioHardware.stepBackward();
                        // Looks the channel up again after the step, so the name and number
                        // disappear once the frequency leaves a saved channel.
                        rchannel = RadioChannels.getChannelByFreq(RadioHardware.getCurrent_freq());
                        RadioMidlet.redraw();
                }
            }
		
            //Шаг по частоте вперёд
            else if (keyCode == KeyMapper.JOYSTICK_RIGHT)
            {
                if (this.drawMenu == false && key_lock == false)
                {
                        RadioHardware.stepForward();
                        press_ctr++;
                        rchannel = RadioChannels.getChannelByFreq(RadioHardware.getCurrent_freq());
                        RadioMidlet.redraw();
                }
            }
            
            else if (keyCode == KEY_STAR)
            {
                if (this.drawMenu == false && key_lock == false)
                {
                    // A short star press switches the stereo mode; a long one already toggled mute
                    // in __keyRepeated.
                    RadioHardware.switchStereoMode();

                    RadioMidlet.redraw();
                }
            }
        }
	
	//Если экран был заблокирован
	if (keyCode == KEY_POUND)
	{
	    pound_lock = false;
	}
	
	// Any non-pound release re-arms the long-press handlers, which test press_ctr != -1.
	if (keyCode != KEY_POUND) press_ctr = 0;
    }

    /**
     * Releases every static reference and zeroes the tile size; staticClinitSuperClone must run
     * before the class is used again.
     */
    public static void staticSuperCleaningRoutine()
    {
	days = null;

	menuItems = null;
	mainMenu = null;
	editMenu = null;
	
	mainMenuItems = null;
	editMenuItems = null;
	
	menu = null; cancel = null;

	bkImage = null;

	headerArray = null; whiteArray = null; blackArray = null; strongBlackArray = null; headerLine = null;
	
	headerWidth = 0; headerHeight = 0;

	timeFont = null; 
	menuFont = null; 
	freqFont = null;
    
	//Выключен ли звук
	muted = false;
    
	//Синглтон
	rc = null;
    }
}
