/*
 * Splits text from an app asset, a raw resource or a given stream into words. One of the fOpen
 * overloads must run first, since it sets the reader, the delimiter set and last_white. next then
 * reads one character at a time, skips # comments to the end of the line and returns quoted text
 * as one word. nextInt, nextHex, nextFloat and nextLong parse the word that next returns.
 */
package mp.andro.ATemplate;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileIO {

	Activity m_act = null;
	InputStream is = null;
	BufferedReader br = null;

	boolean last_white;

	public static final int READ = 0;

	public FileIO(Activity act)
	{
		m_act = act;
	}

	public void fOpen(String name,int mode)
	{

		try
		{
			is = m_act.getAssets().open(name);
			br = new BufferedReader(new InputStreamReader(is));
		} catch(IOException e) {}

		last_white = false;
		delimiters = " \t\n\r\0";
	}

	// read file from stream
	public void fOpen(InputStream stream)
	{
		is = stream;
		br = new BufferedReader(new InputStreamReader(is));

		last_white = false;
		delimiters = " \t\n\r\0";
	}

	void fOpen(int id,int mode)
	{
		try
		{
			is = m_act.getResources().openRawResource(id);
			br = new BufferedReader(new InputStreamReader(is));
		} catch(Exception e) {}

		last_white = false;
		delimiters = " \t\n\r\0";
	}

	int fGetc()
	{
		int c=-1;

		try
		{
			c = br.read();
		} catch(IOException e)	{}

		return c;
	}

	public void fClose()
	{
		try
		{
			br.close();
			is.close();
		}
		catch(IOException e) { }
	}


	// ---------------------------------------------------------------

	String retstring;
	String delimiters;

	/**
	 * The first delimiter after a word ends it and sets last_white, so any further delimiters are
	 * skipped: for "ab  cd" the calls return "ab" then "cd". Because last_white starts false, a
	 * leading delimiter yields an empty word.
	 */
	public String next()
	{
		retstring = "";

		while(true)
		{
			int c=fGetc();

			// At end of input the word read so far is returned, which is empty when nothing was
			// read.
			if(c==-1) return retstring;

			else if(c=='#')
			// comment parse
			{
				if(retstring.length()==0)
				{
					// read comment; the newline that ends it counts as a delimiter
					last_white=true;
					ParseComment();
					retstring="";
					continue;
				}
				break;
			} else if(c=='\"')
			{
				if(retstring.length()!=0) break;
				last_white=true;			// force end of previous word
				// ParseText stores the quoted text, without the quotes, in the shared retstring,
				// which the break below returns.
				ParseText();
				break;
			}
			// consecutive delimiters are skipped
			boolean insert_space=false;
			for(int i=0;i<delimiters.length();i++)
			{
				if(c==delimiters.charAt(i))
				{
					if(last_white)
						insert_space=true;
					if(!insert_space)
					{
						last_white=true;
						return retstring;	// only insert one delimiter
					}
					break;
				}
				if(insert_space) break;
			}

			if(insert_space==false)
			{
				if(c!=13) retstring+=(char)c;
				last_white=false;
				continue;
			}

		}

		return retstring;
	}

	String ParseComment()
	{
		retstring="";
		while(true)
		{
			int c=fGetc();
			if(c==-1) break;
			if(c=='\n') break;
			if(c!=13) retstring+=(char) c;
		}
		return retstring;
	}

	String ParseText()
	{
		retstring="";
		while(true)
		{
			int c=fGetc();
			if(c==-1) break;
			if(c=='\n') break;
			if(c=='\"') break;
			if(c!=13) retstring+=(char) c;
		}
		return retstring;
	}

	public int nextInt()
	{
		String w=next();
		return Integer.parseInt(w);
	}

	int nextHex()
	{
		// The first two characters are dropped, so "0x1F" parses as 1F, which is 31.
		String w=next();
		String no0x=w.substring(2);
		return Integer.parseInt(no0x,16);
	}

	public float nextFloat()
	{
		String w=next();
		return Float.parseFloat(w);
	}

	public Long nextLong()
	{
		String w=next();
		return Long.parseLong(w);
	}

}
