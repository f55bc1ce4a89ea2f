/*
 * One grid piece: type 0 is an empty cell, and the other fields hold the fall and refill plan that
 * Board writes.
 */
package com.telvelin.game.simulations;

public class Square
{
	public int type;
	public int origY;
	public int destY;
	public boolean mustFall;
	public boolean mustFill;
	
	public Square(int type)
	{
		this.type = type;
		this.mustFall = false;
	}
	
	public Square(Square square)
	{
		this.type = square.type;
		this.origY = square.origY;
		this.destY = square.destY;
		this.mustFall = square.mustFall;
		this.mustFill = square.mustFill;
	}
		
	/**
	 * These compare only type and overload equals(Object) rather than override it, so collections
	 * compare Squares by identity.
	 */
	public boolean equals(Square square) {		
		if(square.type==this.type){
			return true;
		}else{
			return false;
		}
	}
	public boolean equals(int type) {		
		if(type==this.type){
			return true;
		}else{
			return false;
		}
	}
}
