/*
 * Builds a weighted undirected graph as a symmetric adjacency matrix, where -1 marks a missing
 * edge, and hands it to GraphBasis. testFindOptimalCycleBasis asks for an optimal cycle basis,
 * then prints each basis key and the count. The constructor picks the matrix: either a fixed
 * 11-vertex graph or a complete graph of the given size; main uses a complete graph on 10
 * vertices.
 */
package ch.epfl.lsir.nisb.test.detector.circle.basis;

import ch.epfl.lsir.nisb.algorithms.detector.circle.basis.GraphBasis;

public class TestGraphBasis {
	
	private static final int SMALL = 0;
	private static final int LARGE = 1;
	private GraphBasis graph;

	public static void main(String[] args) {
		TestGraphBasis test = new TestGraphBasis(LARGE, 10);
		test.testFindOptimalCycleBasis();	

	}
	
	
	public void testFindOptimalCycleBasis(){
		graph.findOptimalCycleBasis();
		String[] cycleBasis = graph.getCycleBasisKey(false);
		for (int i = 0; i < cycleBasis.length; i++) {
			System.out.println(cycleBasis[i]);
		}
		System.out.println(cycleBasis.length);
	}
	
	public TestGraphBasis(int testSize, int nVertices){
		if (testSize == SMALL) makeSmallTest();
		else if (testSize == LARGE) makeLargeTest(nVertices);
	}
	
	private void makeSmallTest(){
		
        // graph represented in adjacency matrix
        // using symmetrical matrix
        // -1 means no edges.
		int[][] mat = new int[11][11];
		for (int i=0; i < 11; i++){
			for (int j=0; j < 11; j++)
				mat[i][j] = -1;	
		}
		// Each edge is written in both rows so that mat[i][j] equals mat[j][i]; for example, the
		// edge 0-1 with weight 4 appears both here and as mat[1][0].
		mat[0][1] = 4;	mat[0][2] = 2;	mat[0][3]=3;	mat[0][8]=2;	mat[0][10]=11;
    	mat[1][0] = 4;	mat[1][2]=7;	mat[1][8] =5;   
    	mat[2][0]=2;	mat[2][1]=7;
    	mat[3][0]=3;	mat[3][4] = 7;	mat[3][7]=4;                                      
        mat[4][3]=7;	mat[4][5] = 6;
        mat[5][4]=6;	mat[5][6]=3;
        mat[6][5]=3;	mat[6][7] = 5;
        mat[7][3]=4;	mat[7][6] = 5;
        mat[8][0]=2;	mat[8][1]=5;	mat[8][9] = 1;	mat[8][10] = 10;
        mat[9][8]=1;	mat[9][10] = 6;
        mat[10][8]=10; mat[10][9]=6; mat[10][0] = 11;
      	graph = new GraphBasis(mat);
	}
	
	private void makeLargeTest( int nVertices ){

		// create complete graph as an easy test
		int dimension = nVertices;
		int[][] mat  = new int[dimension][dimension];
		// Java zero-fills the new array, so only the diagonal needs -1 to mark no self-loops.
		for( int i = 0; i < dimension; i++){
			mat[i][i] = -1;
			// Only the upper triangle is looped, and each value is written to both cells; for 10
			// vertices this sets 45 edges of weight 1.
			for( int j = i + 1; j < dimension; j++){
				mat[j][i] = mat[i][j] = 1;
			}
		}
		
	  graph = new GraphBasis(mat);
	}

}
