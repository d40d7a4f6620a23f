/*
 * Animates a series of text lines in an applet, one line at a time, with a font per line, and
 * cycles each line's hue before moving to the next. init reads numbered parameters (text1, text2,
 * …) until one is missing and fills parallel arrays of text, font, metrics, link and target that
 * share the same index. A background thread calls repaint every delay milliseconds. paint draws a
 * stacked shadow into an off-screen buffer, copies it to the screen, then advances the hue and, at
 * the end of the hue range, the current line. A mouse click opens the current line's link.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

public class ColorText extends Applet implements Runnable{
	Thread runner;
	int index;
	int current;
	int delay=100;

	int xsize,ysize;
	int depth=10;


	Image backBuffer;
	Graphics backGC;

	Font f[];
	FontMetrics fm[];
	String text[];
	String target[];

	int fsize;
	int Style;
	String bgRGB;

	URL u[];

	float hh;
	int h1;
	int h2=1;


	AudioClip music;




    public void init() {
    URL hostName = this.getDocumentBase();
    String host = hostName.getHost();
    String right = hostName.getProtocol();
    String getit = hostName.getFile();
    StringTokenizer st = new StringTokenizer(getit,"/");
    // Only set up on the listed hosts, or when not served over http/https
    if ((!host.equals("www.site-one.example")) && (!host.equals("site-one.example")) && (!host.equals("site-two.example")) && (!host.equals("www.site-two.example")) && (!host.equals("site-three.example")) && (!host.equals("www.site-three.example")) && (!host.equals("site-four.example")) && (!host.equals("www.site-four.example")) && (!host.equals("site-five.example")) && (!host.equals("www.site-five.example")) && (!host.equals("site-six.example")) && (!host.equals("www.site-six.example")) && (right.equals("http") || right.equals("https")) && (!host.equals("203.0.113.10")) && (!host.equals("site-seven.example")) && (!host.equals("www.site-seven.example"))) return;

	  xsize=this.size().width;
	  ysize=this.size().height;

	 // Counts the text parameters: index stops one past the last present one, so with text1..text3
	 // set the loop exits at 4 and the decrement leaves 3.
	 do
	 {
		index++;
	 }while((getParameter("text"+index))!=null);
	 	index--;

		text = new String[index];
		f = new Font[index];
		fm = new FontMetrics[index];
		u = new URL[index];
		target = new String[index];


		// The buffer is created before the loop because the font metrics below are taken from its
		// graphics context.
		backBuffer=createImage(xsize,ysize);
		backGC=backBuffer.getGraphics();

		for(int i=0;i<index;i++)
		{
			text[i] = getParameter("text" + String.valueOf(i + 1));
			String fname = getParameter("fontname" + String.valueOf(i + 1));
				  if(fname==null) fname  = "TimesRoman";

			String Temp;
			Temp=getParameter("style"+ String.valueOf(i + 1));

			if (Temp==null) Style=Font.PLAIN;
			else if (Temp.equalsIgnoreCase("PLAIN")) Style=Font.PLAIN;
			else if (Temp.equalsIgnoreCase("BOLD")) Style=Font.BOLD;
			else if (Temp.equalsIgnoreCase("ITALIC")) Style=Font.ITALIC;
			else if(Temp.equalsIgnoreCase("BOLD ITALIC")) Style=Font.BOLD|Font.ITALIC;
			else Style=Font.PLAIN;
			Temp= getParameter("size"+ String.valueOf(i + 1));
			if (Temp==null) fsize=36;else fsize = Integer.parseInt(Temp);

			f[i] = new Font(fname,Style,fsize);

			fm[i]=backGC.getFontMetrics(f[i]);

			// A malformed link leaves u[i] null.
			try{
				u[i] = new URL(getParameter("URL" + String.valueOf(i + 1)));
			}catch (MalformedURLException e){ ;}

			target[i] = getParameter("target" + String.valueOf(i + 1));
		}

		bgRGB=getParameter("bgcolor");

		String Temp= getParameter("h1");
		if(Temp!=null) h1=Integer.parseInt(Temp);

		Temp= getParameter("h2");
		if(Temp!=null)	h2=Integer.parseInt(Temp);

		// h1 and h2 are percentages of the hue circle, so h1=20 starts the hue at 0.2.
		hh =h1/100f;

		Temp= getParameter("delay");
		if(Temp!=null)	delay=Integer.parseInt(Temp);

		Temp= getParameter("shadowdepth");
		if(Temp==null) depth=10;else depth=Integer.parseInt(Temp);

		music = getAudioClip(getCodeBase(),getParameter("sound"));

  }

    public void start() {
	if (runner==null){
		runner=new Thread(this);
		runner.start();
	}
    }
    public void stop() {
	if (runner!=null){
		if(music!=null) music.stop();
		runner.stop();
		runner=null;
	}
    }

    public void run() {
    if(music!=null) music.loop();
    // l is an absolute schedule advanced by delay each tick, so drawing time is subtracted from
    // the sleep and no drift builds up; when behind, the sleep is zero.
    long l = System.currentTimeMillis();
    while(runner != null)
    {
	try{
		l+= delay;
		Thread.sleep(Math.max(0L, l - System.currentTimeMillis()));
	}catch(InterruptedException _ex) { }
	repaint();
    }

    }
    /**
     * Skipping the default clear avoids flicker, since the buffer repaints the whole area anyway.
     */
    public void update(Graphics g) {
	paint(g);
    }

    public void paint(Graphics g) {
	// bgcolor must be exactly six hex digits; anything else gives black.
	if(bgRGB==null ||bgRGB.length()!=6 ) backGC.setColor(Color.black);
	else backGC.setColor(new Color(HexToInt(bgRGB.substring(0,2)),HexToInt(bgRGB.substring(2,4)),HexToInt(bgRGB.substring(4))));
	backGC.fillRect(0,0,xsize,ysize);

	Color c;
	backGC.setFont(f[current]);
 	int x=(xsize-fm[current].stringWidth(text[current]))/2;
	// Places the baseline so the text's ascent plus descent is centred vertically.
	int y=fm[current].getAscent()+(ysize-(fm[current].getAscent()+fm[current].getDescent()))/2;

		for(int i=0;i<depth;i++)
		{

			// Copies go from back to front, from offset (+depth, -depth) toward (+1, -1), with
			// brightness rising; with depth 10 it runs 0.0 to 0.9.
			float ff=((float)i)/((float)depth);
			c=Color.getHSBColor(hh,1f,ff);
			backGC.setColor(c);
			backGC.drawString(text[current],x+depth-i,y-depth+i);
		}

		g.drawImage(backBuffer,0,0,this);

		// With h1=0 and h2=100 the hue reaches 1.0 after 50 frames, and then the next line is
		// shown; after the last line, current wraps to 0.
		hh+=0.02f;
		if(hh>=h2/100f) {hh =h1/100f;current++;}
		if( current==index) current=0;
    }
    public boolean mouseDown(Event evt, int x, int y) {
		if(target[current]!=null)super.getAppletContext().showDocument(u[current],target[current]);
 		else super.getAppletContext().showDocument(u[current]);

    return true;
    }
    /**
     * Converts a two-character hex pair as first digit times 16 plus second, so "c8" gives
     * 192+8=200; a non-hex character makes Integer.valueOf throw NumberFormatException.
     */
    public int HexToInt(String s) {
		int i=0;
		if(s.substring(0,1).equalsIgnoreCase("a")) i=160;
		else if(s.substring(0,1).equalsIgnoreCase("b")) i=176;
		else if(s.substring(0,1).equalsIgnoreCase("c")) i=192;
		else if(s.substring(0,1).equalsIgnoreCase("d")) i=208;
		else if(s.substring(0,1).equalsIgnoreCase("e")) i=224;
		else if(s.substring(0,1).equalsIgnoreCase("f")) i=240;
		else  i=Integer.valueOf(s.substring(0,1)).intValue()*16;

		if(s.substring(1).equalsIgnoreCase("a")) i+=10;
		else if(s.substring(1).equalsIgnoreCase("b")) i+=11;
		else if(s.substring(1).equalsIgnoreCase("c")) i+=12;
		else if(s.substring(1).equalsIgnoreCase("d")) i+=13;
		else if(s.substring(1).equalsIgnoreCase("e")) i+=14;
		else if(s.substring(1).equalsIgnoreCase("f")) i+=15;
		else  i+=Integer.valueOf(s.substring(1)).intValue();

		 return i;
    }
}
