package ch.epfl.lsir.nisb.algorithms.stablemarriage.simple;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Gale-Shapley stable marriage of n men and n women, men proposing. Every preference row is a
 * full permutation of 0..n-1, most preferred first.
 */
public class StableMarriage {

	private int n;
	private int[][] manPref;
	private int[][] womanPref;

	/**
	 * @param n			number of men and of women
	 * @param manPref	manPref[m] = the women in the order man m prefers them
	 * @param womanPref	womanPref[w] = the men in the order woman w prefers them
	 */
	public StableMarriage(int n, int[][] manPref, int[][] womanPref){
		this.n = n;
		this.manPref = manPref;
		this.womanPref = womanPref;
	}

	/**
	 * Computes the man-optimal stable matching.
	 * @return pair[m] = the woman married to man m.
	 */
	public int[] stable(){
		// womanRank[w][m] = position of man m in the list of woman w, smaller is better
		int[][] womanRank = new int[n][n];
		for(int w = 0;w < n;w++){
			for(int k = 0;k < n;k++){
				// Inverting the lists makes each comparison a direct lookup; e.g. womanPref[w] =
				// {2, 0, 1} gives womanRank[w] = {1, 2, 0}.
				womanRank[w][womanPref[w][k]] = k;
			}
		}
		int[] pair = new int[n];
		int[] husband = new int[n];
		int[] next = new int[n];
		for(int i = 0;i < n;i++){
			pair[i] = -1;
			husband[i] = -1;
		}
		Deque<Integer> free = new ArrayDeque<Integer>();
		for(int m = 0;m < n;m++){
			free.add(m);
		}
		while(!free.isEmpty()){
			int m = free.poll();
			// next[m] never passes n-1: with full permutations, every man is accepted by some
			// woman before his list runs out.
			int w = manPref[m][next[m]++];
			int h = husband[w];
			if(h == -1){
				husband[w] = m;
				pair[m] = w;
			}else if(womanRank[w][m] < womanRank[w][h]){
				husband[w] = m;
				pair[m] = w;
				pair[h] = -1;
				free.push(h);
			}else{
				free.push(m);
			}
		}
		return pair;
	}

}
