/*
 * Handles the download-confirm event. It stores the package size as readable text, an info URL
 * that carries the device locale, and the first application version in the shared GmFotaService,
 * then sends UI code 2 with that object. Cancellation is enabled at this point.
 */
package com.cytedor.handler;

import android.content.Context;

import com.renbevex.app.Event;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

public class ConfirmDownloadHandler extends GmBasicHandler {

	private static final String DMA_VAR_DP_SIZE = "DMA_VAR_DP_SIZE";
	private static final String UNDERSCORE = "_";
	private static final String DMA_VAR_DP_INFO_URL = "DMA_VAR_DP_INFO_URL";
	private static final String DMA_MSG_SCOMO_DL_CONFIRM_UI = "DMA_MSG_SCOMO_DL_CONFIRM_UI";
	private static final String DEFAULT_LOCALE = "en_US";
	private static final String TYPE_HTML_AND_LOCALE = "&Type=HTML&Locale=";

	public ConfirmDownloadHandler(Context context) {
		super(context);
	}

	private String getEventVarStr(Event evt, String name) {
		byte[] value = evt.getVarStrValue(name);
		String varStr = null;
		if (value != null) {
			varStr = new String(value);
		}
		return varStr;
	}
	
    /**
     * The result is language and country joined by an underscore, such as "fr" and "FR" giving
     * "fr_FR". If either part is empty, it falls back to "en_US".
     */
    private String getLocale() {
    	
        StringBuilder strBld = new StringBuilder();
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        String locale = null;

        if (language != null && language.length() > 0 && country != null
                && country.length() > 0) {
            strBld.append(language);
            strBld.append(UNDERSCORE);
            strBld.append(country);
        } else {
            strBld.append(DEFAULT_LOCALE);
        }
        new StringBuilder("-getLocale: ").append(strBld);
        locale = strBld.toString();
        return locale;
    }
	
	/**
	 * Values are scaled by powers of 1024 and rounded up to one decimal. For example, 1100 gives
	 * 1.07421875, which becomes "1.1 KB", and 2048 gives "2 KB" because "#.#" drops a trailing
	 * zero. Values below 1024 print as whole bytes, such as "500 bytes". DecimalFormat uses the
	 * default locale's decimal separator.
	 */
	protected String formatSize(double bytes) {

		new StringBuilder("formatSize:").append(bytes);

        BigDecimal result1=null;
        String suffix = null;
        String result2;

        if (bytes >= 1024 * 1024 * 1024) {
            result1 = new BigDecimal(String.valueOf(bytes / (1024 * 1024 * 1024)));
            suffix = " GB";
        } else if (bytes >= 1024 * 1024) {
            result1 = new BigDecimal(String.valueOf(bytes / (1024 * 1024)));
            suffix = " MB";
        } else if (bytes >= 1024) {
            result1 = new BigDecimal(String.valueOf(bytes / 1024));
            suffix = " KB";
        } 
        
        if(result1 != null && suffix != null) {
            result1 = result1.setScale(1, BigDecimal.ROUND_UP);
            NumberFormat nf = new DecimalFormat("#.#"); 
            result2 = nf.format(result1.doubleValue()) + suffix ;

        }
        else
        	result2 = (int)bytes + " bytes";
        
        return result2;
    }

	@Override
	protected void genericHandler(Event evt) {
		
		
		String eventName = evt.getName();

		if (eventName.equals(DMA_MSG_SCOMO_DL_CONFIRM_UI)) {

			// canCancel being true is what makes upgradePkgDownload accept the download
			// afterwards.
			canCancel = true;
			fotaSvr.dlSize = getSizeText(evt);
			fotaSvr.dlRnUri = getDdInfoUrl(evt);			
			fotaSvr.dlVer = getVersion(ctx, evt);

			sendMsg2Ui(2, fotaSvr);
			
			
		} else {
			new StringBuilder("ScomoConfirm activity got event, ").append(eventName)
					.append(", ignoring");
		}
	}

	/**
	 * The locale query is appended to the event's URL, so a value u becomes
	 * "u&Type=HTML&Locale=fr_FR". It returns null when the event has no URL variable.
	 */
	public String getDdInfoUrl(Event evt) {
		
		StringBuilder strBld = new StringBuilder();
		String url = null;
		
		url = getEventVarStr(evt, DMA_VAR_DP_INFO_URL);
		if (url == null) {
			return null;
		}
		strBld.append(url);
		strBld.append(TYPE_HTML_AND_LOCALE);

		strBld.append(getLocale());
		new StringBuilder("-getDdInfoUrl: ").append(strBld);
		url = strBld.toString();
		return url;	
	}

	protected String getSizeText(Event evt) {
		
		// convert from int size to kb/mb
		String textSize = "";
		int size = evt.getVarValue(DMA_VAR_DP_SIZE);
		// A size of 0 yields an empty string rather than "0 bytes".
		if (size != 0) {
			textSize = formatSize(size);
		}
		return textSize;
	}

	protected String getVersion(Context ctx, Event evt) {
		
		Vector<DdTextHandler.AppNameVersion> nameVer= DdTextHandler.getAppliacationsNames(evt, true);
		String version = "";
		
		// The first application entry supplies the version, and an empty string is returned when
		// there are no entries.
		if(nameVer == null || nameVer.size() == 0)
			return version;
		version = nameVer.get(0).m_version;
		return version;	
	}	
}
