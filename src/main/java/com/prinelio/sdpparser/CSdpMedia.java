/*
 * Holds one SDP media description: the fields of its m= line plus the i, c, b, k and a lines that
 * follow it. Parse fills the m= fields by splitting the text on spaces and handing each piece to
 * SetData, whose position index decides whether it is media, port, protocol or a format. The
 * sub-line objects are attached afterward through the setter and Add methods, and toString writes
 * everything back in a fixed order. The static Create methods build an audio media directly, with
 * AddAudioCodec filling the format list and the matching rtpmap and fmtp attributes. GetDirection,
 * GetSrtpKey and GetSrtpAlgorithm read values back out of the attribute list.
 */
package com.prinelio.sdpparser;

import java.util.Vector;

/*
m=<media> <port>/<number of ports> <proto> <fmt> ...
    <title>
    <connection information> -- optional if included at session level
    <bandwidth>
    <encryption key>
    <attribut>
*/
public class CSdpMedia
{
	public String m_strMedia;		//audio, video, application, data, control
	/**
	 * -1 means no port has been parsed yet; SetData relies on this to tell whether the slash form
	 * already set the port.
	 */
	public int    m_iPort   = -1;
	/**
	 * Stays -1 unless the port field had a slash form, and toString writes the "/count" part only
	 * when it is not -1.
	 */
	public int    m_iNumberOfPort= -1;  // optional
	public String m_strProtocol;	//udp/RTP/AVP
	/**
	 * Null until the first format is stored; the Create methods allocate it up front because
	 * AddAudioCodec adds to it without a null check.
	 */
	public Vector<String> m_clsFmtList; //<fmt>
	
	public String          		 m_strTitle;		//i=<session description>
	public CSdpConnection    	 m_clsConnection;	//c=<nettype> <addrtype> <connection-address>
	public Vector<CSdpBandWidth> m_clsBandWidthList;//b=<bwtype>:<bandwidth>
	public CSdpEncryptionKey	 m_clsEncryptionKey;//k=<method>
	public Vector<CSdpAttribute> m_clsAttributeList;//a=<attribute:value> <attribute>
	
	/**
	 * iType is the zero-based position of the field within the m= text: 0 is media, 1 is port, 2
	 * is protocol, and every later position is another format appended to the list.
	 */
	private void SetData(String strText, int iStartPos, int iEndPos, int iType)
	{
		switch( iType )
		{
		case 0://media
			m_strMedia = strText.substring(iStartPos, iEndPos);
			break;
		case 1://port(number of ports)
			// Looks for a slash inside the port field, so "5004/2" gives port 5004 and count 2; a
			// non-numeric part makes Integer.parseInt throw NumberFormatException.
			for(int i=iStartPos; i<iEndPos; ++i)
			{
				if('/' == strText.charAt(i) )
				{
					m_iPort = Integer.parseInt(strText.substring(iStartPos, i));
					m_iNumberOfPort = Integer.parseInt(strText.substring(i+1, iEndPos) );
					break;
				}
			}
			// No slash was found, so the whole field, such as "5004", is the port.
			if(-1 == m_iPort)
			{
				m_iPort = Integer.parseInt(strText.substring(iStartPos, iEndPos) );
			}
			break;
		case 2://protocol
			m_strProtocol = strText.substring(iStartPos, iEndPos);
			break;
		default://fmt
			if( null == m_clsFmtList )
			{
				m_clsFmtList = new Vector<String>();
				if( null == m_clsFmtList )
				{
					return;
				}
			}
			
			m_clsFmtList.add( strText.substring(iStartPos, iEndPos) );
			break;
		}
	}
	/**
	 * Scans from iStartPos and cuts a field at each single space, so two spaces in a row produce
	 * an empty field. For "audio 5004 RTP/AVP 0 8" the five fields go to SetData as types 0 to 4.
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
		// The last field has no trailing space, so it is stored here; text ending in a space
		// leaves iStartPos at iLen and adds nothing.
		if( iStartPos < iLen )
		{
			SetData(strText, iStartPos, iLen, iType);
			iType++;
		}
		// Media, port and protocol are required while formats are optional, so three fields are
		// enough to succeed.
		if(iType < 3)
		{
			return false;
		}
		return true;
	}
	/**
	 * Output begins with the media field itself, with no line-type prefix, and the m= content ends
	 * with CRLF before the sub-lines.
	 */
	public String toString()
	{
		StringBuffer clsBuffer = new StringBuffer();
		clsBuffer.append(m_strMedia);
		clsBuffer.append(' ');
		clsBuffer.append(m_iPort);
		if(-1 != m_iNumberOfPort)
		{
			clsBuffer.append('/');
			clsBuffer.append(m_iNumberOfPort);
		}
		clsBuffer.append(' ');
		clsBuffer.append(m_strProtocol);
		
		if(null != m_clsFmtList)
		{
			int iSize = m_clsFmtList.size();
			for(int i=0; i<iSize; ++i)
			{
				clsBuffer.append(' ');
				clsBuffer.append( m_clsFmtList.get(i) );
			}
		}
		clsBuffer.append("\r\n");
		
		// Sub-lines follow in the order i, c, b, k, a, each passed to CSdp.Append with its type
		// letter; null fields and null lists are skipped.
		if(null != m_strTitle)
		{
			CSdp.Append(clsBuffer, 'i', m_strTitle);
		}
		if(null != m_clsConnection)
		{
			CSdp.Append(clsBuffer, 'c', m_clsConnection.toString());
		}
		if(null != m_clsBandWidthList)
		{
			int iSize = m_clsBandWidthList.size();
			for(int i=0; i<iSize; ++i)
			{
				CSdp.Append(clsBuffer, 'b', m_clsBandWidthList.get(i).toString());
			}
		}
		if( null != m_clsEncryptionKey )
		{
			CSdp.Append(clsBuffer, 'k', m_clsEncryptionKey.toString());
		}
		if(null != m_clsAttributeList)
		{
			int iSize = m_clsAttributeList.size();
			for(int i=0; i<iSize; ++i)
			{
				CSdp.Append(clsBuffer, 'a', m_clsAttributeList.get(i).toString());
			}
		}
		
		return clsBuffer.toString();
	}
	public boolean SetTitle(String strTitle)
	{
		m_strTitle = strTitle;
		return true;
	}
	public boolean SetConnection(CSdpConnection clsConnection)
	{
		m_clsConnection = clsConnection;
		return true;
	}
	public boolean AddBandWidth(CSdpBandWidth clsBandWidth)
	{
		if(null == m_clsBandWidthList)
		{
			m_clsBandWidthList = new Vector<CSdpBandWidth>();
			if( null == m_clsBandWidthList )
			{
				return false;
			}
		}
		
		m_clsBandWidthList.add(clsBandWidth);
		return true;
	}
	public boolean SetEncryptionKey(CSdpEncryptionKey clsEncryptionKey)
	{
		m_clsEncryptionKey = clsEncryptionKey;
		return true;
	}
	/**
	 * A null attribute is rejected with false and nothing is stored.
	 */
	public boolean AddAttribute(CSdpAttribute clsAttribute)
	{
		if(null == clsAttribute)
		{
			return false;
		}
		
		if(null == m_clsAttributeList)
		{
			m_clsAttributeList = new Vector<CSdpAttribute>();
			if( null == m_clsAttributeList )
			{
				return false;
			}
		}
		
		m_clsAttributeList.add(clsAttribute);
		return true;
	}
	public String GetDirection()
	{
		return GetDirection(m_clsAttributeList);
	}
	/**
	 * Splitting on space or colon turns "1 ALG inline:KEY" into four parts, of which index 3 is
	 * the key. Only the first crypto attribute that splits into exactly four parts counts; one
	 * carrying extra parameters splits into more parts and is passed over.
	 */
	public String GetSrtpKey()
	{
		if( null == m_clsAttributeList )
		{
			return null;
		}
		
		int iSize = m_clsAttributeList.size();
		CSdpAttribute clsAttribute;
		String[]      arrValue;
		for(int i=0; i<iSize; ++i)
		{
			clsAttribute = m_clsAttributeList.get(i);
			if( (null != clsAttribute.m_strValue) && clsAttribute.m_strName.equalsIgnoreCase("crypto") )
			{
				arrValue = clsAttribute.m_strValue.split("[ :]");
				if(4 == arrValue.length)
				{
					return arrValue[3];
				}
			}
		}
		
		return null;
	}
	/**
	 * Uses the same four-part split as GetSrtpKey but returns index 1, the algorithm name.
	 */
	public String GetSrtpAlgorithm()
	{
		if( null == m_clsAttributeList )
		{
			return null;
		}
		
		int iSize = m_clsAttributeList.size();
		CSdpAttribute clsAttribute;
		String[]      arrValue;
		for(int i=0; i<iSize; ++i)
		{
			clsAttribute = m_clsAttributeList.get(i);
			if( (null != clsAttribute.m_strValue) && clsAttribute.m_strName.equalsIgnoreCase("crypto") )
			{
				arrValue = clsAttribute.m_strValue.split("[ :]");
				if(4 == arrValue.length)
				{
					return arrValue[1];
				}
			}
		}
		
		return null;
	}
	/**
	 * Returns the first attribute without a value whose name matches one of the four direction
	 * words, ignoring case, and keeps the name's stored spelling. Gives null when the list is null
	 * or holds no such attribute.
	 */
	static public String GetDirection(Vector<CSdpAttribute> clsAttributeList)
	{
		if( null == clsAttributeList )
		{
			return null;
		}
		
		int iSize = clsAttributeList.size();
		CSdpAttribute clsAttribute;
		for(int i=0; i<iSize; ++i)
		{
			clsAttribute = clsAttributeList.get(i);
			if(null == clsAttribute.m_strValue)
			{
				if( clsAttribute.m_strName.equalsIgnoreCase("sendrecv") )
				{
					return clsAttribute.m_strName;
				}
				if( clsAttribute.m_strName.equalsIgnoreCase("sendonly") )
				{
					return clsAttribute.m_strName;
				}
				if( clsAttribute.m_strName.equalsIgnoreCase("recvonly") )
				{
					return clsAttribute.m_strName;
				}
				if( clsAttribute.m_strName.equalsIgnoreCase("inactive") )
				{
					return clsAttribute.m_strName;
				}
			}
		}
		
		return null;
	}
	/**
	 * Callers must have allocated m_clsFmtList first. A null or empty array falls back to payload
	 * 0 (PCMU); otherwise only 0, 8 and 18 are recognized and other values are dropped, so {8, 99,
	 * 0} yields formats 8 and 0.
	 */
	static private void AddAudioCodec(CSdpMedia clsMedia, int[] arrAudioCodec)
	{
		if( (null == arrAudioCodec) || (arrAudioCodec.length <= 0) )
		{
			clsMedia.m_clsFmtList.add("0");
			clsMedia.AddAttribute( CSdpAttribute.Create("rtpmap", "0 PCMU/8000") );
		}
		else
		{
			for(int i=0; i<arrAudioCodec.length; ++i)
			{
				switch( arrAudioCodec[i] )
				{
				case 0:
					clsMedia.m_clsFmtList.add("0");
					clsMedia.AddAttribute( CSdpAttribute.Create("rtpmap", "0 PCMU/8000") );
					break;
				case 8:
					clsMedia.m_clsFmtList.add("8");
					clsMedia.AddAttribute( CSdpAttribute.Create("rtpmap", "8 PCMA/8000") );
					break;
				case 18:
					clsMedia.m_clsFmtList.add("18");
					clsMedia.AddAttribute( CSdpAttribute.Create("rtpmap", "18 G729/8000") );
					break;
				}
			}
		}
		
		//DTMF
		clsMedia.m_clsFmtList.add("101");
		// Together with format 101 added just above, telephone events 0-15 are appended after
		// every codec list, so the {8, 99, 0} example ends as 8 0 101.
		clsMedia.AddAttribute( CSdpAttribute.Create("rtpmap", "101 telephone-event/8000") );
		clsMedia.AddAttribute( CSdpAttribute.Create("fmtp", "101 0-15") );
	}
	/**
	 * Builds an RTP/AVP audio media whose port count stays -1, so no slash is written. A non-null
	 * direction is added as a valueless attribute, which is the form GetDirection looks for.
	 */
	static public CSdpMedia Create(int iPort, String strDirection, int[] arrAudioCodec)
	{
		CSdpMedia clsMedia = new CSdpMedia();
		clsMedia.m_strMedia   = "audio";
		clsMedia.m_iPort      = iPort;
		clsMedia.m_strProtocol= "RTP/AVP";
		clsMedia.m_clsFmtList = new Vector<String>();
		AddAudioCodec(clsMedia, arrAudioCodec);
		if(null != strDirection)
		{
			clsMedia.AddAttribute( CSdpAttribute.Create(strDirection, null) );//default:"sendrecv"
		}
		
		return clsMedia;
	}
	/**
	 * The codec list is fixed to payload 18, so the media offers 18 and 101. One crypto attribute
	 * with tag 1 is written as "1 <algorithm> inline:<key>", which GetSrtpKey and GetSrtpAlgorithm
	 * split back into four parts as long as neither value contains a space or colon.
	 */
	static public CSdpMedia CreateWithSrtp(int iPort, String strDirection, int[] arrAudioCodec, String strAlgorithm, String strKey)
	{
		CSdpMedia clsMedia = new CSdpMedia();
		clsMedia.m_strMedia   = "audio";
		clsMedia.m_iPort      = iPort;
		clsMedia.m_strProtocol= "RTP/SAVP";
		clsMedia.m_clsFmtList = new Vector<String>();
		int arr18[] = {18};//just use g729
		AddAudioCodec(clsMedia, arr18);
		if( null != strDirection )
		{
			clsMedia.AddAttribute( CSdpAttribute.Create(strDirection, null) );//default:"sendrecv"
		}
		
		StringBuffer clsCrypto = new StringBuffer();
		clsCrypto.append("1 ");
		clsCrypto.append(  strAlgorithm );
		clsCrypto.append(" inline:");
		clsCrypto.append(  strKey );
		clsMedia.AddAttribute( CSdpAttribute.Create("crypto", clsCrypto.toString()) );
		
		return clsMedia;
	}
	/**
	 * Offers the given codecs and writes one crypto attribute per algorithm, tagged from 1 in
	 * array order and all sharing strKey; an empty array adds none.
	 */
	static public CSdpMedia CreateWithSrtp(int iPort, String strDirection, int[] arrAudioCodec, String[] arrAlgorithm, String strKey)
	{
		CSdpMedia clsMedia = new CSdpMedia();
		clsMedia.m_strMedia   = "audio";
		clsMedia.m_iPort      = iPort;
		clsMedia.m_strProtocol= "RTP/SAVP";
		clsMedia.m_clsFmtList = new Vector<String>();
		AddAudioCodec(clsMedia, arrAudioCodec);
		if( null != strDirection )
		{
			clsMedia.AddAttribute( CSdpAttribute.Create(strDirection, null) );//default:"sendrecv"
		}
		
		int iAlgorithmCount = arrAlgorithm.length;
		for(int i=0; i<iAlgorithmCount; ++i)
		{
			StringBuffer clsCrypto = new StringBuffer();
			clsCrypto.append(i+1);
			clsCrypto.append(" ");
			clsCrypto.append(  arrAlgorithm[i] );
			clsCrypto.append(" inline:");
			clsCrypto.append(  strKey );
			clsMedia.AddAttribute( CSdpAttribute.Create("crypto", clsCrypto.toString()) );
		}
		
		return clsMedia;
	}
}
