/*
 * Holds one SDP session description in public fields. Parse fills them from CRLF-separated text,
 * toString writes them back, and the getters look up port, direction and SRTP data per media by
 * media name. Parsing reads each line by its first letter. The i, c, b, k and a lines that come
 * before the first m= line belong to the session, and later ones belong to the most recent media.
 * An r= line joins the most recent t= line. Each line is handed to its helper class's Parse at
 * offset 2, past the letter and the '='. The static Create methods build an outgoing description
 * with one "0 0" time entry and one or two media.
 */
package com.prinelio.sdpparser;

import java.util.Vector;

/**
 * SDP
 * 描述了一个多媒体链接
 */
public class CSdp
{
    /**
     * SDP版本号
     */
    public String m_strVersion;

    /**
     * 会话名
     */
    public String m_strSessionName;

    /**
     * 会话标题，没有为NULL
     */
    public String m_strSessionInformation;

    /**
     * URI，没有为NULL
     */
    public String m_strUri;

    /**
     * Origin
     */
    public CSdpOrigin m_clsOrigin;

    /**
     * 连接信息
     */
    public CSdpConnection m_clsConnection;

    /**
     * 加密密钥，未设置为NULL
     */
    public CSdpEncryptionKey m_clsEncryptionKey;

    /**
     * Email列表
     */
    public Vector<String> m_clsEmailList;

    /**
     * Phone列表
     */
    public Vector<String> m_clsPhoneList;

    /**
     * 带宽列表
     */
    public Vector<CSdpBandWidth> m_clsBandWidthList;

    /**
     * 时间列表
     */
    public Vector<CSdpTime> m_clsTimeList;

    /**
     * 属性列表
     */
    public Vector<CSdpAttribute> m_clsAttributeList;

    /**
     * 媒体列表
     */
    public Vector<CSdpMedia> m_clsMediaList;

    /**
     * 时区，没有设置为NULL
     */
    public String m_strTimeZone;

    /**
     * 解析SDP
     * @param strText 要解析的文本
     * @return 成功返回true，否则返回false
     */
    public boolean Parse(String strText)
    {
        // Lines must end in CRLF: text using bare LF stays one array element, so only its first
        // letter is read. String.split drops trailing empty strings, so a final CRLF adds no empty
        // line.
        String arrLine[] = strText.split("\r\n");
        int iLine = 0;
        int iTotalLine = arrLine.length;
        // The most recent t= entry and the target of later r= lines; null until a t= line is seen.
        CSdpTime clsTime = null;
        // The most recent m= entry. Once set it is never reset, so every later i, c, b, k and a
        // line goes to that media. For example, with v, s, c, m, c the first c sets
        // m_clsConnection and the second goes to the media.
        CSdpMedia clsMedia = null;

        for (iLine = 0; iLine < iTotalLine; iLine++)
        {
            // An empty line in the middle of the text, or an empty strText, has no type letter.
            if (arrLine[iLine].length() == 0)
            {
                return false;
            }
            // Only the first character chooses the field. Values are read from index 2, skipping
            // index 1 without checking that it is '='.
            char cChar = arrLine[iLine].charAt(0);

            // A letter with no case here matches nothing, and its line is skipped without failing
            // the parse.
            switch (cChar)
            {
            case 'v':
                // Repeated v, s, u and z lines overwrite the stored string, so the last one wins.
                m_strVersion = arrLine[iLine].substring(2);
                break;

            case 'o':
                m_clsOrigin = new CSdpOrigin();
    			if (m_clsOrigin == null)
    			{
    				return false;
    			}
                // Any helper failure returns false at once. Fields filled by earlier lines are
                // kept, not rolled back.
                if (!m_clsOrigin.Parse(arrLine[iLine], 2))
                {
                    return false;
                }
                break;

            case 's':
                m_strSessionName = arrLine[iLine].substring(2);
                break;

            case 'i':
                // Before any m= line the title is session-level; after one, it becomes the title
                // of the latest media.
                if (clsMedia == null)
                {
                    m_strSessionInformation = arrLine[iLine].substring(2);
                }
                else
                {
                    clsMedia.SetTitle(arrLine[iLine].substring(2));
                }
                break;

            case 'u':
                m_strUri = arrLine[iLine].substring(2);
                break;

            case 'e':
    			// Lists are created on first use and only appended to, so e= lines are kept in
    			// text order. The field stays null when no such line appears.
    			if (m_clsEmailList == null)
    			{
    				m_clsEmailList = new Vector<String>();
    				if (m_clsEmailList == null)
    				{
    					return false;
    				}
    			}
    			m_clsEmailList.add(arrLine[iLine].substring(2));
                break;

            case 'p':
    			if (m_clsPhoneList == null)
    			{
    				m_clsPhoneList = new Vector<String>();
    				if (m_clsPhoneList == null)
    				{
    					return false;
    				}
    			}
    			m_clsPhoneList.add(arrLine[iLine].substring(2));
                break;

            case 'c':
                if (clsMedia == null)
                {
                	// A later session-level c= line replaces the earlier session connection.
                	m_clsConnection = new CSdpConnection();
        			if (m_clsConnection == null)
        			{
        				return false;
        			}
                    if (!m_clsConnection.Parse(arrLine[iLine], 2))
                    {
                        return false;
                    }
                }
                else
                {
                	// A media-level connection goes into a fresh object handed to the media,
                	// leaving m_clsConnection untouched.
                	CSdpConnection clsConnection = new CSdpConnection();
                    if (!clsConnection.Parse(arrLine[iLine], 2))
                    {
                        return false;
                    }
                    clsMedia.SetConnection(clsConnection);
                }
                break;

            case 'b':
                if (clsMedia == null)
                {
                	if (m_clsBandWidthList == null)
                	{
                		m_clsBandWidthList = new Vector<CSdpBandWidth>();
            			if (m_clsBandWidthList == null)
            			{
            				return false;
            			}
                	}
                	// CSdpBandWidth.Parse needs exactly type and value, so b=AS:64 is kept but
                	// b=AS makes the whole Parse return false.
                	CSdpBandWidth clsBandWidth = new CSdpBandWidth();
                	if (!clsBandWidth.Parse(arrLine[iLine], 2))
                	{
                		return false;
                	}
                	m_clsBandWidthList.add(clsBandWidth);
                }
                else
                {
                	CSdpBandWidth clsBandWidth = new CSdpBandWidth();
                	if (!clsBandWidth.Parse(arrLine[iLine], 2))
                	{
                		return false;
                	}
                	clsMedia.AddBandWidth(clsBandWidth);
                }
                break;

            case 't':
    			if (m_clsTimeList == null)
    			{
    				m_clsTimeList = new Vector<CSdpTime>();
    				if (m_clsTimeList == null)
    				{
    					return false;
    				}
    			}
    			// Each t= line starts a new time entry and becomes the target for the r= lines
    			// after it.
    			clsTime = new CSdpTime();
                if (!clsTime.Parse(arrLine[iLine], 2))
                {
                    return false;
                }
                m_clsTimeList.add(clsTime);
                break;

            case 'r':
                // An r= line before any t= line has no time entry to join, so parsing fails.
                if (clsTime == null)
                {
                    return false;
                }
                clsTime.AddRepeatTime(arrLine[iLine], 2);
                break;

            case 'z':
                // Only one time zone string is kept; a later z= line replaces it.
                m_strTimeZone = arrLine[iLine].substring(2);
                break;

            case 'k':
                if (clsMedia == null)
                {
                	// A session key replaces any earlier session key. After an m= line, keys go to
                	// the latest media instead.
                	m_clsEncryptionKey = new CSdpEncryptionKey();
        			if (m_clsEncryptionKey == null)
        			{
        				return false;
        			}
                    if (!m_clsEncryptionKey.Parse(arrLine[iLine], 2))
                    {
                        return false;
                    }
                }
                else
                {
                	CSdpEncryptionKey clsEncryptionKey = new CSdpEncryptionKey();
                    if (!clsEncryptionKey.Parse(arrLine[iLine], 2))
                    {
                        return false;
                    }
                    clsMedia.SetEncryptionKey(clsEncryptionKey);
                }
                break;

            case 'a':
                if (clsMedia == null)
                {
                	if (m_clsAttributeList == null)
                	{
                		m_clsAttributeList = new Vector<CSdpAttribute>();
            			if (m_clsAttributeList == null)
            			{
            				return false;
            			}
                	}
                	CSdpAttribute clsAttribute = new CSdpAttribute();
                	// CSdpAttribute.Parse always returns true, so a flag such as a=sendrecv is
                	// stored with a null value.
                	if (!clsAttribute.Parse(arrLine[iLine], 2))
                	{
                		return false;
                	}
                	m_clsAttributeList.add(clsAttribute);
                }
                else
                {
                	CSdpAttribute clsAttribute = new CSdpAttribute();
                	if (!clsAttribute.Parse(arrLine[iLine], 2))
                	{
                		return false;
                	}
                	clsMedia.AddAttribute(clsAttribute);
                }
                break;

            case 'm':
    			if (m_clsMediaList == null)
    			{
    				m_clsMediaList = new Vector<CSdpMedia>();
    				if (m_clsMediaList == null)
    				{
    					return false;
    				}
    			}
    			// The new media becomes the target for all following i, c, b, k and a lines.
    			clsMedia = new CSdpMedia();
                if (!clsMedia.Parse(arrLine[iLine], 2))
                {
                    return false;
                }
                m_clsMediaList.add(clsMedia);
                break;
            }
        }

        // No field is required, so text made only of lines with unhandled letters still returns
        // true.
        return true;
    }

    /**
     * 输出SDP到StringBuffer
     * @param clsBuffer 要输出的StringBuffer
     * @param cName SDP项目名称
     * @param strValue SDP项目值
     */
    public static void Append(StringBuffer clsBuffer, char cName, String strValue)
    {
    	// Writes one line as letter, '=', value and CRLF; for example ('s', "prinelio") gives
    	// "s=prinelio\r\n".
    	clsBuffer.append(cName);
        clsBuffer.append('=');
        clsBuffer.append(strValue);
        clsBuffer.append("\r\n");
    }

    public static void AppendNoNewLine(StringBuffer clsBuffer, char cName, String strValue)
    {
    	// Same as Append but with no CRLF; toString uses it for the t= and m= values.
    	clsBuffer.append(cName);
        clsBuffer.append('=');
        clsBuffer.append(strValue);
    }

    /**
     * 输出SDP到StringBuffer
     * @param clsBuffer 要输出的StringBuffer
     * @param cName SDP项目名称
     * @param clsList SDP项目值列表
     */
    private static void Append(StringBuffer clsBuffer, char cName, Vector<String> clsList)
    {
    	// Writes one line per entry in list order; an empty list writes nothing.
    	int iSize = clsList.size();

    	for (int i = 0; i < iSize; i++)
    	{
            clsBuffer.append(cName);
            clsBuffer.append('=');
            clsBuffer.append(clsList.get(i));
            clsBuffer.append("\r\n");
    	}
    }

    /**
     * 输出SDP
     * @return 返回SDP格式的字符串
     */
    public String toString()
    {
        // Lines are written in the fixed order v, o, s, i, u, e, p, c, b, t, z, k, a, m, and null
        // fields are skipped. Output order can therefore differ from the parsed text, and lines
        // with unhandled letters are not reproduced.
        StringBuffer clsBuffer = new StringBuffer();

        if (m_strVersion != null)
        {
            Append(clsBuffer, 'v', m_strVersion);
        }

        if (m_clsOrigin != null)
        {
            Append(clsBuffer, 'o', m_clsOrigin.toString());
        }

        if (m_strSessionName != null)
        {
            Append(clsBuffer, 's', m_strSessionName);
        }

        if (m_strSessionInformation != null)
        {
            Append(clsBuffer, 'i', m_strSessionInformation);
        }

        if (m_strUri != null)
        {
            Append(clsBuffer, 'u', m_strUri);
        }

        if (m_clsEmailList != null)
        {
            Append(clsBuffer, 'e', m_clsEmailList);
        }

        if (m_clsPhoneList != null)
        {
            Append(clsBuffer, 'p', m_clsPhoneList);
        }

        if (m_clsConnection != null)
        {
            Append(clsBuffer, 'c', m_clsConnection.toString());
        }

        if (m_clsBandWidthList != null)
        {
        	int iSize = m_clsBandWidthList.size();
        	for (int i = 0; i < iSize; i++)
        	{
                Append(clsBuffer, 'b', m_clsBandWidthList.get(i).toString());
        	}
        }

        if (m_clsTimeList != null)
        {
        	CSdpTime clsTime;
        	int iSize = m_clsTimeList.size();
        	for (int i = 0; i < iSize; i++)
        	{
            	clsTime = m_clsTimeList.get(i);
                // Unlike the lines above, no CRLF is appended after the t= text.
                AppendNoNewLine(clsBuffer, 't', clsTime.toString());
        	}
        }

        if (m_strTimeZone != null)
        {
            Append(clsBuffer, 'z', m_strTimeZone);
        }

        if (m_clsEncryptionKey != null)
        {
            Append(clsBuffer, 'k', m_clsEncryptionKey.toString());
        }

        if (m_clsAttributeList != null)
        {
        	int iSize = m_clsAttributeList.size();
        	for (int i = 0; i < iSize; i++)
        	{
                Append(clsBuffer, 'a', m_clsAttributeList.get(i).toString());
        	}
        }

        if (m_clsMediaList != null)
        {
        	CSdpMedia clsMedia;
        	int iSize = m_clsMediaList.size();
        	for (int i = 0; i < iSize; i++)
        	{
            	clsMedia = m_clsMediaList.get(i);
                // Media come last, in list order, again with no CRLF appended here.
                AppendNoNewLine(clsBuffer, 'm', clsMedia.toString());
        	}
        }

        return clsBuffer.toString();
    }

    /**
     * 获取IP地址
     * @return 返回IP地址
     */
    public String GetIp()
    {
        // Reads only the session-level connection; a connection set on a media is not consulted.
        if (m_clsConnection != null)
        {
            if (m_clsConnection.m_strAddr != null)
            {
                return m_clsConnection.m_strAddr;
            }
        }

        // null when there is no session connection or its address was never set.
        return null;
    }

    /**
     * 获取端口
     * @param strMediaName 流类型，audio/video/application/text
     * @return 返回端口，错误返回-1
     */
    public int GetPort(String strMediaName)
    {
    	// Returns the port of the first media whose name equals strMediaName (case-sensitive).
    	// Returns -1 when there is no media list or no match.
    	if (m_clsMediaList == null)
    	{
    		return -1;
    	}

        CSdpMedia clsMedia;
        int iSize = m_clsMediaList.size();
        for (int i = 0; i < iSize; i++)
        {
        	clsMedia = m_clsMediaList.get(i);
            if (clsMedia.m_strMedia.equals(strMediaName))
            {
                return clsMedia.m_iPort;
            }
        }

        return -1;
    }

    /**
     * 获取流方向
     * @param strMediaName 流类型，audio/video/application/text
     * @return 返回流方向，错误返回null
     */
    public String GetDirection(String strMediaName)
    {
        // With no media at all, the session attributes alone decide the direction.
        if (m_clsMediaList == null)
        {
            return CSdpMedia.GetDirection(m_clsAttributeList);
        }

        CSdpMedia clsMedia;
        int iSize = m_clsMediaList.size();
        for (int i = 0; i < iSize; i++)
        {
        	clsMedia = m_clsMediaList.get(i);
            if (clsMedia.m_strMedia.equals(strMediaName))
            {
                // Only the first media with the given name is checked. Its direction is returned
                // if non-null; otherwise the loop stops and the session attributes decide.
                String strDirection = clsMedia.GetDirection();
                if (strDirection != null)
                {
                	return strDirection;
                }
                break;
            }
        }

        return CSdpMedia.GetDirection(m_clsAttributeList);
    }

    /**
     * 获取SRTP加密key
     * @param strMediaName 流类型，audio/video/application/text
     * @return 返回获取SRTP加密key，错误返回null
     */
    public String GetSrtpKey(String strMediaName)
    {
    	// SRTP data comes only from the first media matching the name, with no session-level
    	// fallback. null means no media list, no match, or a null from the media itself.
    	if (m_clsMediaList == null)
    	{
    		return null;
    	}

        CSdpMedia clsMedia;
        int iSize = m_clsMediaList.size();
        for (int i = 0; i < iSize; i++)
        {
        	clsMedia = m_clsMediaList.get(i);
            if (clsMedia.m_strMedia.equals(strMediaName))
            {
                return clsMedia.GetSrtpKey();
            }
        }

        return null;
    }

    /**
     * 获取SRTP加密算法
     * @param strMediaName 流类型，audio/video/application/text
     * @return 返回SRTP加密算法，错误返回null
     */
    public String GetSrtpAlgorithm(String strMediaName)
    {
    	// Same lookup as GetSrtpKey: the first name match, with no session fallback.
    	if (m_clsMediaList == null)
    	{
    		return null;
    	}

        CSdpMedia clsMedia;
        int iSize = m_clsMediaList.size();
        for (int i = 0; i < iSize; i++)
        {
        	clsMedia = m_clsMediaList.get(i);
            if (clsMedia.m_strMedia.equals(strMediaName))
            {
                return clsMedia.GetSrtpAlgorithm();
            }
        }

        return null;
    }

    /**
     * Parse never resets fields and only appends to existing lists. Call Clear before parsing new
     * text into the same object, or the old e, p, b, t, a and m entries remain.
     */
    public void Clear()
    {
    	m_strVersion = null;
    	m_strSessionName = null;
    	m_strSessionInformation = null;
    	m_strUri = null;
    	m_strTimeZone = null;
    	m_clsOrigin = null;
    	m_clsConnection = null;
    	m_clsEncryptionKey = null;
    	m_clsEmailList = null;
    	m_clsPhoneList = null;
    	m_clsBandWidthList = null;
    	m_clsTimeList = null;
    	m_clsAttributeList = null;
    	m_clsMediaList = null;
    }

    /**
     * Builds v=0, an origin and an IN IP4 connection from strIp, s=prinelio, t=0 0 and a single
     * media.
     */
    public static CSdp Create(String strIp, int iPort, String strDirection, int arrAudioCodec[])
    {
    	CSdp clsSdp = new CSdp();
    	clsSdp.m_strVersion = "0";
    	// The same strIp is used as both origin and IN IP4 connection address.
    	clsSdp.m_clsOrigin = CSdpOrigin.Create(strIp);
    	clsSdp.m_strSessionName = "prinelio";
    	clsSdp.m_clsConnection = CSdpConnection.Create(strIp);
    	CSdpTime clsTime = CSdpTime.Create("0", "0");
    	clsSdp.m_clsTimeList = new Vector<CSdpTime>();
    	if (clsSdp.m_clsTimeList == null)
    	{
    		return null;
    	}
    	clsSdp.m_clsTimeList.add(clsTime);
    	// Port, direction and codec numbers go only into the media, through CSdpMedia.Create.
    	CSdpMedia clsMedia = CSdpMedia.Create(iPort, strDirection, arrAudioCodec);
    	clsSdp.m_clsMediaList = new Vector<CSdpMedia>();
    	clsSdp.m_clsMediaList.add(clsMedia);

    	return clsSdp;
    }

    /**
     * Builds the same session as Create, but its single media comes from CSdpMedia.CreateWithSrtp
     * with one algorithm name and a key.
     */
    public static CSdp CreateWithSrtp(String strIp, int iPort, String strDirection, int arrAudioCodec[], String strAlgorithm, String strKey)
    {
    	CSdp clsSdp = new CSdp();
    	clsSdp.m_strVersion = "0";
    	clsSdp.m_clsOrigin = CSdpOrigin.Create(strIp);
    	clsSdp.m_strSessionName = "prinelio";
    	clsSdp.m_clsConnection = CSdpConnection.Create(strIp);
    	CSdpTime clsTime = CSdpTime.Create("0", "0");
    	clsSdp.m_clsTimeList = new Vector<CSdpTime>();
    	if (clsSdp.m_clsTimeList == null)
    	{
    		return null;
    	}
    	clsSdp.m_clsTimeList.add(clsTime);
    	CSdpMedia clsMedia = CSdpMedia.CreateWithSrtp(iPort, strDirection, arrAudioCodec, strAlgorithm, strKey);
    	clsSdp.m_clsMediaList = new Vector<CSdpMedia>();
    	clsSdp.m_clsMediaList.add(clsMedia);

    	return clsSdp;
    }

    /**
     * Builds the same session with two media sharing port, direction and codecs. The first is from
     * CSdpMedia.CreateWithSrtp with the algorithm list and key, the second from CSdpMedia.Create.
     * If both carry the same media name, the by-name getters see only the first.
     */
    public static CSdp CreateWithSrtp(String strIp, int iPort, String strDirection, int arrAudioCodec[], String arrAlgorithm[], String strKey)
    {
    	CSdp clsSdp = new CSdp();
    	clsSdp.m_strVersion = "0";
    	clsSdp.m_clsOrigin = CSdpOrigin.Create(strIp);
    	clsSdp.m_strSessionName = "prinelio";
    	clsSdp.m_clsConnection = CSdpConnection.Create(strIp);
    	CSdpTime clsTime = CSdpTime.Create("0", "0");
    	clsSdp.m_clsTimeList = new Vector<CSdpTime>();
    	if (clsSdp.m_clsTimeList == null)
    	{
    		return null;
    	}
    	clsSdp.m_clsTimeList.add(clsTime);
    	CSdpMedia clsMedia = CSdpMedia.CreateWithSrtp(iPort, strDirection, arrAudioCodec, arrAlgorithm, strKey);
    	clsSdp.m_clsMediaList = new Vector<CSdpMedia>();
    	clsSdp.m_clsMediaList.add(clsMedia);

    	clsMedia = CSdpMedia.Create(iPort, strDirection, arrAudioCodec);
    	clsSdp.m_clsMediaList.add(clsMedia);

    	return clsSdp;
    }
}
