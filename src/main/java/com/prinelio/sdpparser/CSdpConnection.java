/*
 * Holds an SDP connection: network type, address type, address, and optional multicast TTL and
 * count. Parse fills these five fields in order from text split on spaces and slashes. toString
 * writes them back, adding the slash parts only when set, and Create builds a plain IN IP4 entry.
 */
package com.prinelio.sdpparser;

/**
 * 连接信息
 */
public class CSdpConnection
{
    /**
     * 网络类型，IN
     */
    public String m_strNetType;

    /**
     * 地址类型，IP4或IP6
     */
    public String m_strAddrType;

    /**
     * 地址
     */
    public String m_strAddr;

    /**
     * MULTICAST TTL，小于0为没有
     */
    public int m_iMulticastTtl = -1;

    /**
     * MULTICAST NUM，小于0为没有
     */
    public int m_iMulticastNum = -1;

    /**
     * Index 0 to 4 fills network type, address type, address, TTL and count, in that order; any
     * higher index is ignored.
     */
    private void SetData(String strText, int iStartPos, int iEndPos, int iType)
    {
		switch (iType)
		{
		case 0:
			m_strNetType = strText.substring(iStartPos, iEndPos);
			break;

		case 1:
			m_strAddrType = strText.substring(iStartPos, iEndPos);
			break;

		case 2:
			m_strAddr = strText.substring(iStartPos, iEndPos);
			break;

		case 3:
			// A non-numeric TTL or count makes Integer.parseInt throw NumberFormatException out of
			// Parse, instead of Parse returning false.
			m_iMulticastTtl = Integer.parseInt(strText.substring(iStartPos, iEndPos));
			break;

		case 4:
			m_iMulticastNum = Integer.parseInt(strText.substring(iStartPos, iEndPos));
			break;
		}
    }

    /**
     * 解析
     * @param strText 要解析的文本
     * @param iStartPos 起始位置
     * @return 成功返回true，否则返回false
     */
	public boolean Parse(String strText, int iStartPos)
	{
    	int iLen = strText.length();
    	int iType = 0;

    	for (int i = iStartPos; i < iLen; i++)
    	{
			char cChar = strText.charAt(i);

			if ((cChar == ' ') || (cChar == '/'))
			{
				SetData(strText, iStartPos, i, iType);
				iStartPos = i + 1;
				iType++;
			}
    	}

		if (iStartPos < iLen)
		{
			SetData(strText, iStartPos, iLen, iType);
			iType++;
		}

		// Network type, address type and address are required. Fields beyond the fifth are
		// ignored, not rejected.
		if (iType < 3)
		{
			return false;
		}

		return true;
	}

	/**
	 * 输出连接信息
	 * @return 返回连接信息格式的字符串
	 */
	public String toString()
	{
		StringBuffer clsBuffer = new StringBuffer();

		clsBuffer.append(m_strNetType);
		clsBuffer.append(' ');
		clsBuffer.append(m_strAddrType);
		clsBuffer.append(' ');
		clsBuffer.append(m_strAddr);

		// The count is written only after a TTL, since both follow the address as /ttl/count.
		if (m_iMulticastTtl >= 0)
		{
			clsBuffer.append('/');
			clsBuffer.append(m_iMulticastTtl);
			if (m_iMulticastNum >= 0)
			{
				clsBuffer.append('/');
				clsBuffer.append(m_iMulticastNum);
			}
		}

		return clsBuffer.toString();
	}

    public static CSdpConnection Create(String strIp)
    {
    	CSdpConnection clsConnection = new CSdpConnection();

    	// TTL and count keep their -1 defaults, so toString adds no slash part.
    	clsConnection.m_strNetType = "IN";
		clsConnection.m_strAddrType = "IP4";
		clsConnection.m_strAddr = strIp;

    	return clsConnection;
    }
}
