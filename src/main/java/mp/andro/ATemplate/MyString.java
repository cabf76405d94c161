/*
 * Splits a string on any character of delims, treating a run of them as one separator, and returns
 * the pieces in order; after maxSplits pieces the rest is returned whole, with 0 meaning no limit.
 * Example: "a,,b c" with delims ", " gives [a, b, c], and with maxSplits 1 gives [a, "b c"].
 */
package mp.andro.ATemplate;

import java.util.Vector;

public class MyString
{
	public static Vector<String> SplitString(String str, String delims,int maxSplits)
	{
		int numSplits = 0;

	    Vector<String> ret = new Vector<String>();
	         
		int pos=0,start=0; 
		do
		{
			// the first of any delimiter character, -1 if none is left
			pos = start;
			while (pos < str.length() && delims.indexOf(str.charAt(pos)) == -1)
				pos++;
			if (pos == str.length())
				pos = -1;
			if (pos == start)
			{
				start = pos+1;
			}
			else
				if (pos == -1 || (maxSplits != 0 && numSplits == maxSplits))
				{
					ret.add(str.substring(start));
					break;
				}
				else
				{
					ret.add(str.substring(start,pos));
					start = pos+1;
				}

			// skip any following delimiter characters
			while (start < str.length())
			{
				boolean b = true;
				for (int j = 0; j < delims.length(); j++)
					if (str.charAt(start) == delims.charAt(j))
						b = false;
				if (b)
					break;
				start++;
			}
			numSplits++; 
		}
		while (pos != -1);
		
		return ret;
	}
}
