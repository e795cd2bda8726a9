/*
 * The constructor parses the whole XML at once into a param map and an item list kept in file
 * order, and the getters only read these. Tags are matched anywhere under the root, not only as
 * direct children.
 */
package com.lanreLio;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A pay agent's fee file: its params (&lt;param name value/&gt;) and the game's fee items
 * (&lt;item id fen name price/&gt;, fen being the price in fen and price its text).
 */
public class FeeInfo 
{
	public static class FeeItem 
	{
		private final int id;
		private final int fen;
		private final String name;
		private final String price;
		
		FeeItem(Element e) 
		{
			// A missing or non-numeric id or fen throws NumberFormatException, which fails the
			// whole constructor.
			id = Integer.parseInt(e.getAttribute("id"));
			fen = Integer.parseInt(e.getAttribute("fen"));
			name = e.getAttribute("name");
			// hasAttribute is checked so that a missing price stays null, as getPrice promises.
			price = e.hasAttribute("price") ? e.getAttribute("price") : null;
		}
		
		public String getName() 
		{
			return name;
		}
		
		/** The price text, or null when the item has none. */
		public String getPrice() 
		{
			return price;
		}
	}
	
	private final Map<String, String> params = new HashMap<String, String>();
	private final List<FeeItem> items = new ArrayList<FeeItem>();
	
	public FeeInfo(InputStream in) throws Exception 
	{
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		NodeList list = root.getElementsByTagName("param");
		for(int i = 0; i < list.getLength(); i++)
		{
			Element e = (Element) list.item(i);
			// A repeated param name keeps the later value.
			params.put(e.getAttribute("name"), e.getAttribute("value"));
		}
		list = root.getElementsByTagName("item");
		for(int i = 0; i < list.getLength(); i++)
		{
			items.add(new FeeItem((Element) list.item(i)));
		}
	}
	
	/** The param's value, or null when the file has none of that name. */
	public String getParam(String name) 
	{
		return params.get(name);
	}
	
	/** The item with this id and price in fen, or null when none matches. */
	public FeeItem getFeeItem(int payId, int payPrice) 
	{
		// Both id and fen must match: item 1 at 600 fen is found, but item 1 at 1200 is not. Among
		// duplicates, the first in file order wins.
		for(FeeItem item : items)
		{
			if(item.id == payId && item.fen == payPrice)
			{
				return item;
			}
		}
		return null;
	}
}
