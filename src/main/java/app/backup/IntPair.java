package app.backup;

public class IntPair{   
    	int first;
    	int second;
    	
    	public IntPair(int a, int b)
    	{
    		first = a;
    		second = b;
    	}    	
    }
