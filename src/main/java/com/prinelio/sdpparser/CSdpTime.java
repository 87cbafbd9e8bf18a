/*
 * Holds an SDP t= line and the r= lines that follow it. Parse splits the t= text into start and
 * stop times, AddRepeatTime keeps each repeat line as raw text, and toString writes the time line
 * and then the repeat lines through CSdp.Append.
 */
package com.prinelio.sdpparser;

import java.util.Vector;

/*
 * t=<start time> <stop time>
 *     [r=<repeat interval> <active duration> <offsets from start-time>]
*/
public class CSdpTime
{
	public String m_strStartTime;
	public String m_strStopTime;
	public Vector<String> m_clsRepeatTimeList;
	
	private void SetData(String strText, int iStartPos, int iEndPos, int iType)
	{
		switch( iType )
		{
		case 0:
			m_strStartTime = strText.substring(iStartPos, iEndPos);
			break;
		case 1:
			m_strStopTime = strText.substring(iStartPos, iEndPos);
			break;
		}
	}
	/**
	 * Requires exactly two space-separated fields; "0 0" succeeds, while "0" or "0 0 0" returns
	 * false and leaves whatever fields were stored in place.
	 */
	public boolean Parse(String strText, int iStartPos)
	{
		int iLen  = strText.length();
		int iType = 0;
		for(int i=iStartPos; i<iLen; ++i)
		{
			char cChar = strText.charAt(i);
			if( ' ' == cChar )
			{
				SetData(strText, iStartPos, i, iType);
				iStartPos = i+1;
				iType++;
			}
		}
		if( iStartPos < iLen )
		{
			SetData(strText, iStartPos, iLen, iType);
			iType++;
		}
		if(iType != 2)
		{
			return false;
		}
		return true;
	}
	/**
	 * Stores everything from iStartPos to the end of the text unsplit, keeping lines in call
	 * order.
	 */
	public boolean AddRepeatTime(String strText, int iStartPos)
	{
		if( null == m_clsRepeatTimeList )
		{
			m_clsRepeatTimeList = new Vector<String>();
			if( null == m_clsRepeatTimeList )
			{
				return false;
			}
		}
		
		m_clsRepeatTimeList.add(strText.substring(iStartPos));
		return true;
	}
	/**
	 * Repeat lines are emitted after the CRLF of the time line, each with type letter r.
	 */
	public String toString()
	{
		StringBuffer clsBuffer = new StringBuffer();
		clsBuffer.append(m_strStartTime);
		clsBuffer.append(' ');
		clsBuffer.append(m_strStopTime);
		clsBuffer.append("\r\n");
		if( null != m_clsRepeatTimeList )
		{
			for(int i=0; i<m_clsRepeatTimeList.size(); ++i)
			{
				CSdp.Append(clsBuffer, 'r', m_clsRepeatTimeList.get(i));
			}
		}
		return clsBuffer.toString();
	}
	static public CSdpTime Create(String strStartTime, String strStopTime)
	{
		CSdpTime clsTime = new CSdpTime();
		clsTime.m_strStartTime = strStartTime;
		clsTime.m_strStopTime  = strStopTime;
		return clsTime;
	}
}
