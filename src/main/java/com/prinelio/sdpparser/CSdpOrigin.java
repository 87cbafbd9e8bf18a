/*
 * Holds the six fields of an SDP o= line. Parse splits the text on spaces and SetData stores each
 * field by its position, toString joins them back with single spaces, and Create fills fixed
 * values around a caller-supplied address.
 */
package com.prinelio.sdpparser;

/*
o=<username> <session id> <version> <network type> <address type> <address>
*/
public class CSdpOrigin
{
	public String m_strUserName;
	public String m_strSessId;
	public String m_strSessVersion;
	public String m_strNetType;
	public String m_strAddrType;
	public String m_strUnicastAddress;
	
	/**
	 * Positions 6 and higher match no case and are ignored here, but Parse still counts them.
	 */
	private void SetData(String strText, int iStartPos, int iEndPos, int iType)
	{
		switch( iType )
		{
		case 0:
			m_strUserName = strText.substring(iStartPos, iEndPos);
			break;
		case 1:
			m_strSessId = strText.substring(iStartPos, iEndPos);
			break;
		case 2:
			m_strSessVersion = strText.substring(iStartPos, iEndPos);
			break;
		case 3:
			m_strNetType = strText.substring(iStartPos, iEndPos);
			break;
		case 4:
			m_strAddrType = strText.substring(iStartPos, iEndPos);
			break;
		case 5:
			m_strUnicastAddress = strText.substring(iStartPos, iEndPos);
			break;
		}
	}
	/**
	 * Succeeds only with exactly six fields; "u 1 2 IN IP4 a b" stores the first six but counts
	 * seven and returns false, and the fields already stored are kept.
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
		if(iType != 6)
		{
			return false;
		}
		return true;
	}
	public String toString()
	{
		StringBuffer clsBuffer = new StringBuffer();
		clsBuffer.append(m_strUserName);
		clsBuffer.append(' ');
		clsBuffer.append(m_strSessId);
		clsBuffer.append(' ');
		clsBuffer.append(m_strSessVersion);
		clsBuffer.append(' ');
		clsBuffer.append(m_strNetType);
		clsBuffer.append(' ');
		clsBuffer.append(m_strAddrType);
		clsBuffer.append(' ');
		clsBuffer.append(m_strUnicastAddress);
		return clsBuffer.toString();
	}
	/**
	 * Only the address varies; user name, session id, version, network type and address type are
	 * fixed.
	 */
	static public CSdpOrigin Create(String strIp)
	{
		CSdpOrigin clsOrigin = new CSdpOrigin();
		clsOrigin.m_strUserName       = "sdpagent";
		clsOrigin.m_strSessId         = "1";
		clsOrigin.m_strSessVersion    = "2";
		clsOrigin.m_strNetType        = "IN";
		clsOrigin.m_strAddrType       = "IP4";
		clsOrigin.m_strUnicastAddress = strIp;
		return clsOrigin;
	}
}
