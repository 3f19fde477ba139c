package app.chart;

import app.period.PeriodEntry;

import java.util.ArrayList;

public class ListState
{
	private ArrayList<PeriodEntry> items;
	private int selectedIndex;
	
	public ListState(ArrayList<PeriodEntry> items)
	{
		this.items = items;
	}
	
	public void setSelectedIndex(int selectedIndex)
	{
		this.selectedIndex = selectedIndex;
	}
	
	public void setItems(ArrayList<PeriodEntry> items)
	{
		this.items = items;
	}
}
