/*
 * Holds every run that one check pass finds, along with point lists that Board's clear_ methods
 * fill with extra cells.
 */
package com.telvelin.game.simulations;

import android.graphics.Point;

import java.util.ArrayList;

public class MultipleMatch extends ArrayList<Match>{

	private static final long serialVersionUID = 1L;
	public ArrayList<Point> effetMorePoints = new ArrayList<Point>();
	public ArrayList<Point> effetPoints = new ArrayList<Point>();

	public boolean isMatched(Point c){
		int numMatches = this.size();
		for (int i = 0; i < numMatches; i++){
			if (this.get(i).isMatched(c)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Adds up run lengths, so a cell shared by two crossing runs is counted twice.
	 */
	public int getCount(){
		int count = 0;
		for (int i = 0; i < this.size(); i++){
			count += this.get(i).size();
		}
		return count;
	}
}
