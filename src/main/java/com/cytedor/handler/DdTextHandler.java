package com.cytedor.handler;

import com.renbevex.app.Event;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the download descriptor (OMA DD XML) that an event carries in DMA_VAR_DD_TEXT: the name
 * and version of each package it offers.
 */
public class DdTextHandler {

	private static final String DMA_VAR_DD_TEXT = "DMA_VAR_DD_TEXT";
	private static final Pattern NAME = Pattern.compile("<name>(.*?)</name>", Pattern.DOTALL);
	private static final Pattern VERSION = Pattern.compile("<version>(.*?)</version>", Pattern.DOTALL);

	public static class AppNameVersion {
		public String m_name;
		public String m_version;
	}

	/**
	 * Each name with the version that follows it in the descriptor; with withVersion false the
	 * versions are left empty. Null when the event carries no descriptor.
	 */
	public static Vector<AppNameVersion> getAppliacationsNames(Event evt, boolean withVersion) {
		byte[] text = evt.getVarStrValue(DMA_VAR_DD_TEXT);
		if (text == null) {
			return null;
		}
		String dd = new String(text);
		Vector<AppNameVersion> result = new Vector<AppNameVersion>();
		Matcher names = NAME.matcher(dd);
		Matcher versions = VERSION.matcher(dd);
		while (names.find()) {
			AppNameVersion item = new AppNameVersion();
			item.m_name = names.group(1).trim();
			item.m_version = withVersion && versions.find(names.end()) ? versions.group(1).trim() : "";
			result.add(item);
		}
		return result;
	}
}
