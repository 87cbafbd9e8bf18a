/*
 * Holds an SDP key line as a method and an optional key, split once at the first colon by Parse
 * and rejoined by toString.
 */
package com.prinelio.sdpparser;

/**
 * 加密密钥
 */
public class CSdpEncryptionKey
{
    /**
     * 加密算法
     */
    public String m_strMethod;

    /**
     * 加密Key
     */
    public String m_strKey;

    private void SetData(String strText, int iStartPos, int iEndPos, int iType)
    {
		switch (iType)
		{
		case 0:
			m_strMethod = strText.substring(iStartPos, iEndPos);
			break;

		case 1:
			m_strKey = strText.substring(iStartPos, iEndPos);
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

			if (cChar == ':')
			{
				SetData(strText, iStartPos, i, iType);
				iStartPos = i + 1;
				iType++;
				// Only the first colon splits, so a key containing colons stays whole;
				// "clear:ab:cd" gives method "clear" and key "ab:cd".
				break;
			}
    	}

		// With no colon the whole rest is the method and the key stays null, which toString then
		// leaves out.
		if (iStartPos < iLen)
		{
			SetData(strText, iStartPos, iLen, iType);
			iType++;
		}

		// Parse never returns false, so a k= line alone cannot make CSdp.Parse fail.
		return true;
	}

	/**
	 * 输出加密密钥
	 * @return 返回加密密钥格式的字符串
	 */
	public String toString()
	{
		StringBuffer clsBuffer = new StringBuffer();

		clsBuffer.append(m_strMethod);

		if (m_strKey != null)
		{
			clsBuffer.append(':');
			clsBuffer.append(m_strKey);
		}

		return clsBuffer.toString();
	}
}
