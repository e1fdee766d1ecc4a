package ch.epfl.lsir.nisb.algorithms.detector.circle.basis;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;

/**
 * Circle Basis
 * 
 */
public class GraphBasis {
	private static final String SEPARATOR = "|";

	private static final int INFINITY = Integer.MAX_VALUE;

	// Length used when there is no path (or no cycle)
	private static final int NO_PATH_LENGTH	= -1;
	private static final int NO_CYCLE_LENGTH = -1;
	private int[][] adjMatrix;

	private int nEdges;
	private int nVertices;

	// edge list
	private ArrayList<int[]> edgeList;
	private HashMap<String, Integer> edgeMap;

	// Shortest paths
	private HashMap<String, int[]> shortestPaths;
	private HashMap<String, Integer> lengthShortestPaths;

	// Cycles
	private HashMap<String, int[]> cycles;
	private HashMap<String, Integer> lengthCycles;

	private String[] cycleKeys;

	// Our cycle basis
	private HashMap<String,int[][]> cycleBasis;
	private HashMap<String,Integer> lengthCycleBasis;

	private String[] cycleBasisKeys;

	// matrix for GAUSS algorithm
	private int[][] gaussMatrix;

	/**
	 Construct a new GraphBasis object given the adjacency matrix mat
	 adjacency matrices are always symmetric.

	 */
	public GraphBasis(final int[][] mat){

		// init variables
		adjMatrix = mat;
		// The matrix is read as symmetric and weighted; an entry above zero is an edge whose value
		// is its length.
		nVertices = adjMatrix.length;
		nEdges = 0;
		edgeList = new ArrayList<int[]>();
		edgeMap = new HashMap<String, Integer>();

		// extract edges (maps are filled-in in the same order)
		for(int i=0; i<nVertices; i++){
			// Only the upper triangle is scanned, so each undirected edge gets one index with i <
			// j; keys like "2|5" must keep that order.
			for(int j=i+1; j<nVertices; j++){
				if(adjMatrix[i][j] > 0){
					final int edge[] = {i,j};
					edgeList.add(edge);
					final String edgeKey = Integer.toString(i)+SEPARATOR+Integer.toString(j);
					edgeMap.put(edgeKey, nEdges);
					nEdges++;
				}
			}
		}

		// init maps
		initShortestPathMap();
		initCycleBasisMap();
		initCycleMap();

		cycleKeys = null;

	}

	/**
	 The method extracts all shortest cycles in the graph from the already
	 computed shortest paths; this corresponds to the cycle set.

	 @param reDo force recomputation
	 @return the corresponding set of cycles
	 */
	public String[] getCyclesKey(final boolean reDo){
		if(cycleKeys == null || reDo){
			// On a fresh object the shortest paths are computed first.
			if(shortestPaths.isEmpty())
				allShortestPathsDijkstra();
			initCycleSet();
			sortCycleSet();
		}
		sortCycleBasis();
		return cycleKeys;
	}

	/**
	 The method extracts all shortest cycles in the graph; this corresponds
	 to the cycle set. Subsequently, we use the GAUSS algorithm to obtain a
	 linear independent set of cycles.  This is our cycle basis.

     @param reDo force recomputation
	 @return the optimal cycle basis
	 */
	public String[] getCycleBasisKey(final boolean reDo){
		if(cycleBasisKeys == null || reDo)
			findOptimalCycleBasis();
		sortCycleBasis();
		return cycleBasisKeys;
	}

	/**
	 The method finds (a linear independent set of) all shortest cycles in the graph.

	 First, we compute on one matrix all the shortest-path from all vertices
	 (using Dijkstra's algorithm). With these short-cut paths, we compute each
	 pair of paths that can form a cycle. We store all shortest cycles as a set.
	 In most cases, the cycle set does not define a linearly independent
	 group of cycles. Therefore, we use the GAUSS algorithm to find the
	 minimum cycle basis.

	 */
	public void findOptimalCycleBasis(){
		// Order matters: cycles are built from the shortest paths, and elimination needs them
		// sorted by length so shorter cycles become pivots first.
		allShortestPathsDijkstra();
		initCycleSet();
		sortCycleSet();
		findCycleBasisGauss();
	}

	/**
	 Builds the cycle/edge incidence matrix of the sorted cycle set, reduces it
	 over GF(2) and stores every non-zero row as a cycle of the basis.
	 */
	private void findCycleBasisGauss(){
		final int nCycles = cycleKeys.length;
		// One row per candidate cycle, one column per edge; entries are 0 or 1 and XOR is addition
		// over GF(2).
		gaussMatrix = new int[nCycles][nEdges];

		for(int i=0; i<nCycles; i++){
			final int[] cycle = cycles.get(cycleKeys[i]);
			for(int j=0; j<cycle.length; j++){
				int from = cycle[j];
				int to = cycle[(j+1)%cycle.length];
				// Edge keys are stored as smaller|larger, so the endpoints are ordered before the
				// lookup.
				if(from > to){
					final int tmp = from;
					from = to;
					to = tmp;
				}
				final String edgeKey = Integer.toString(from)+SEPARATOR+Integer.toString(to);
				final int edgeIndex = edgeMap.get(edgeKey);

				gaussMatrix[i][edgeIndex] = 1;
			}
		}

		// Gaussian elimination
		// set of cycles
		int rowToSwap = 0;

		// For all columns (fixed)
		for(int k=0; k<nEdges; k++){
			// Find a non-zero entry in col_k
			int pivot = -1;

			// Searching from rowToSwap covers every row below the pivot count that is still
			// non-zero in this column.
			for(int i=rowToSwap; i<nCycles; i++)
				if(gaussMatrix[i][k] == 1){
					pivot = i;
					break;
				}

			if(pivot != -1){
				// swap rows
				for(int j=k; j<nEdges; j++){
					final int tmp = gaussMatrix[pivot][j];
					gaussMatrix[pivot][j] = gaussMatrix[rowToSwap][j];
					gaussMatrix[rowToSwap][j] = tmp;
				}

				pivot = rowToSwap;

				for(int j=pivot+1; j<nCycles; j++){
					if(gaussMatrix[j][k] == 1){
						for(int l=k; l<nEdges; l++)
							gaussMatrix[j][l] ^= gaussMatrix[pivot][l];
					}
				}

				rowToSwap++;
			}
		}

		// Rows reduced to zero are dropped by addCycle; the remaining rows form the basis.
		for(int i=0; i<nCycles; i++)
			addCycle(gaussMatrix[i]);
	}

	/**
	 * Adds the cycle described by an edge incidence vector to the cycle basis,
	 * unless the vector is empty.
	 * @param edgeVector one entry per edge, 1 if the edge belongs to the cycle
	 */
	private void addCycle(final int[] edgeVector){
		int n=0;

		for(int j=0; j<nEdges; j++)
			n+=edgeVector[j];

		if(n>0){

			final StringBuilder strBuilder = new StringBuilder();
			// Edges are listed in edge-index order, not walk order, and the key is built from that
			// order.
			final int[][] edges = new int[n][2];

			int idx = 0;
			int len = 0;

			final Iterator<int[]> ite = edgeList.iterator();
			for(int j=0; j<nEdges; j++){
				final int[] arr = ite.next();
				if(edgeVector[j] == 1){

					edges[idx][0] = arr[0];
					edges[idx][1] = arr[1];
					strBuilder.append(Integer.toString(edges[idx][0])+","+Integer.toString(edges[idx][1]));
					// Length is the sum of edge weights, so a row changed by XOR gets the length
					// of the combined edge set.
					len += adjMatrix[arr[0]][arr[1]];
					idx++;
					if(idx<n)
						strBuilder.append(SEPARATOR);
				}
			}

			final String key = strBuilder.toString();
			cycleBasis.put(key, edges);
			lengthCycleBasis.put(key, len);
		}
	}

	private void extractCycleKeys(){
		final Object[] objs = cycles.keySet().toArray();
		cycleKeys = new String[objs.length];
		for(int i=0; i<cycleKeys.length;i++)
			cycleKeys[i] = (String)objs[i];
	}

	private void extractCycleBasisKeys() {
		final Object[] objs = cycleBasis.keySet().toArray();
		cycleBasisKeys = new String[objs.length];
		for(int i=0; i<cycleBasisKeys.length;i++)
			cycleBasisKeys[i] = (String)objs[i];
	}

	/**
	 * sort the cycles ascending according to their length
	 */
	private void sortCycleSet(){
		extractCycleKeys();
		Arrays.sort(cycleKeys, new Comparator<String>() {
			public int compare(final String cycleKey1, final String cycleKey2){
				final int l1 = lengthCycles.get(cycleKey1);
				final int l2 = lengthCycles.get(cycleKey2);
				// Subtraction is safe here because lengths are sums of positive weights far below
				// overflow.
				return (l1-l2);
			}
		});
	}

	/**
	 * sort the cycles ascending according to their length
	 */
	private void sortCycleBasis() {
		extractCycleBasisKeys();
		Arrays.sort(cycleBasisKeys, new Comparator<String>(){
			public int compare(final String key1, final String key2){
				final int l1 = lengthCycleBasis.get(key1);
				final int l2 = lengthCycleBasis.get(key2);
				return (l1-l2);
			}
		});
	}


	/**
	 * The method computes the cycle set
	 */
	private void initCycleSet(){
		int[] p1, p2, iPath, tmpPath, inter, cycle;

		int i, j, l1, l2, cLen, idx;
		String key;

		final Iterator<int[]> ite = edgeList.iterator();
		while (ite.hasNext()){
			final int[] edge = ite.next();

			for(i=0; i<nVertices; i++){
				// For each edge (a,b) and other vertex i, the shortest paths i→a and i→b plus the
				// edge form a cycle when the paths share only i.
				if(i != edge[0] && i != edge[1]){
					p1 = getShortestPath(i, edge[0]);
					p2 = getShortestPath(i, edge[1]);

					inter = pathIntersection(p1, p2);

					// Unreachable vertices give empty paths and an empty intersection, so they are
					// skipped.
					if(inter != null && inter.length == 1 && inter[0] == i){
						l1 = getLengthShortestPath(i, edge[0]);
						l2 = getLengthShortestPath(i, edge[1]);
						cLen = l1+l2+adjMatrix[edge[0]][edge[1]];
						iPath = pathInvert(p2);

						// The cycle holds p1 from i to a, then p2 reversed from b back without its
						// final i; e.g. p1=[3,1], p2=[3,2] gives [3,1,2].
						cycle = new int[p1.length+p2.length-1];

						tmpPath = p1;
						idx = 0;
						for(j=0; j<tmpPath.length; j++){
							cycle[idx] = tmpPath[j];
							idx++;
						}

						tmpPath = iPath;
						for(j=0; j<tmpPath.length-1; j++){
							cycle[idx] = tmpPath[j];
							idx++;
						}

						// re-order cycle to a standard format
						cycle = normalizeCycle(cycle);

						// identify a cycle
						key = generateCycleKey(cycle);

						// add cycle to cycle set if new
						addCycle(key, cycle, cLen);
					}
				}
			}
		}
	}

	private int getLengthShortestPath(final int from, final int to){
		final String key = Integer.toString(from) + SEPARATOR + Integer.toString(to);
		return lengthShortestPaths.get(key);
	}

	private int[] getShortestPath(final int from, final int to){
		final String key = Integer.toString(from) + SEPARATOR + Integer.toString(to);
		return shortestPaths.get(key);
	}

	private void addCycle(final String key, final int[] cycle, final int len){
		if(cycles != null && lengthCycles != null){
			// The first length stored under a key is kept; later ones for the same key are
			// ignored.
			if(!cycles.containsKey(key) && !lengthCycles.containsKey(key)){
				cycles.put(key, cycle);
				lengthCycles.put(key, len);
			}
		}
	}

	private void initCycleMap(){
		cycles = new HashMap<String, int[]>();
		lengthCycles = new HashMap<String, Integer>();
	}

	private void initShortestPathMap(){
		lengthShortestPaths = new HashMap<String, Integer>();
		shortestPaths = new HashMap<String, int[]>();
	}

	private void initCycleBasisMap(){
		lengthCycleBasis = new HashMap<String, Integer>();
		cycleBasis = new HashMap<String, int[][]>();
	}

	/**
	 *  This method returns the unique key for a given cycle
	 *
	 * @param cycle	the cycle
	 * @return		the key
	 */
	private static String generateCycleKey(final int[] cycle){
		final StringBuilder strBuilder = new StringBuilder();
		for(int j=0; j<cycle.length; j++){
			strBuilder.append(cycle[j]);
			if(j<cycle.length-1)
				strBuilder.append(SEPARATOR);
		}
		final String key = strBuilder.toString();
		return key;
	}

	/**
	 * This method rotates the cycle so that it starts at its lowest node and
	 * continues towards the smaller of that node's two neighbours.
	 *
	 * @param cycle	the cycle
	 * @return		the normalized cycle
	 */

	private static int[] normalizeCycle(final int[] cycle){
		int min = cycle[0];
		int n, idx, dir;
		int startIdx = 0;
		for(n=0; n<cycle.length; n++){
			if(cycle[n]<min){
				min = cycle[n];
				startIdx = n;
			}
		}
		final int prev = (startIdx-1+cycle.length)%cycle.length;
		final int next = (startIdx+1+cycle.length)%cycle.length;

		// Walks towards the smaller neighbour; e.g. [4,2,7,1] starts at 1, neighbours 7 and 4,
		// giving [1,4,2,7].
		dir = (cycle[prev]<cycle[next] ? -1 : 1);

		final int[] re = new int[cycle.length];
		for (idx = 0; idx<cycle.length; idx++)
			re[idx] = cycle[(startIdx + idx*dir + cycle.length)%cycle.length];
		return re;
	}

	private static int[] pathInvert(final int[] p2){
		final int[] iPath = new int[p2.length];
		int i;
		final int len = iPath.length;
		for(i = 0; i < len; i++)
			iPath[i] = p2[len - i - 1];
		return iPath;
	}

	/**
	 *	This method computes the node intersection of two paths.
	 *
	 * @param p1	a path
	 * @param p2	another path
	 * @return		the intersection
	 */
	private static int[] pathIntersection(final int[] p1, final int[] p2){
		int t1, t2;
		// Works on sorted copies so the callers' paths keep their order.
		final int[] tp1 = p1.clone();
		final int[] tp2 = p2.clone();
		final int[] tr = new int[p1.length+p2.length];
		int tl = 0;
		t1 = 0;
		t2 = 0;

		Arrays.sort(tp1);
		Arrays.sort(tp2);

		while (t1<tp1.length && t2<tp2.length){
			if(tp1[t1]<tp2[t2])
				t1++;
			else if(tp1[t1]>tp2[t2])
				t2++;
			else{
				tr[tl] = tp1[t1];
				tl++;
				t1++;
				t2++;
			}
		}

		final int[] re = new int[tl];
		for(int i=0; i<tl; i++)
			re[i] = tr[i];

		return re;
	}

	/**
	 * This method finds the shortest path between all nodes
	 * using Dijkstra algorithm
	 */
	private void allShortestPathsDijkstra(){
		int i;

		for(i=0; i<nVertices; i++)
			shortestPathDijkstra(i);
	}

	/**
	 *  This method computes the shortest path of all nodes starting from
	 *  an initial vertex using Dijkstra algorithm
	 *
	 * @param from	the starting of the path
	 */
	private void shortestPathDijkstra(final int from){
		int[] label, pre;
		boolean[] visited;
		int i;

		label = new int[nVertices];
		visited = new boolean[nVertices];
		pre = new int[nVertices];

		for (i=0; i<nVertices; i++) {

			visited[i] = false;

			//Paths of the node with itself equal zero if they exists and when the node i is equal to the source
			if (i == from){
				label[i] = 0;
				pre[i] = i;
			}
			//if not the paths to all node are set to INFINITY
			else{
				label[i] = INFINITY;
				// Marks unreached vertices; this value is also used as the "no vertex" result of
				// the minimum search below.
				pre[i] = NO_PATH_LENGTH;
			}
		}

		while (true) {
			int min = INFINITY;
			int idx = NO_PATH_LENGTH;
			for (i=0; i<nVertices; i++) {
				// Unreached vertices keep INFINITY and never beat the strict comparison, so the
				// loop ends once only they remain.
				if (!visited[i] && label[i] < min) {
					min = label[i];
					idx = i;
				}
			}

			if (idx == NO_PATH_LENGTH)
				break;

			visited[idx] = true;

			for (int j=0; j<nVertices; j++)
				if (j != idx && !visited[j] && adjMatrix[idx][j] > 0)
					if (adjMatrix[idx][j] + label[idx] < label[j]) {
						label[j] = adjMatrix[idx][j] + label[idx];
						pre[j] = idx;
					}
		}

		for(i=0; i<nVertices; i++){
			int[] path = new int[0];
			int pathLength = NO_PATH_LENGTH;
			final int to = i;

			// The source itself and unreachable vertices get an empty path with length -1.
			if(pre[i] != NO_PATH_LENGTH && pre[i] != i){

				pathLength = 0;

				final Stack<Integer> ps = new Stack<Integer>();
				ps.push(to);

				// Walks predecessors back to the source, whose pre points to itself; the stack
				// then yields the path from source to target.
				for (int idx=to; pre[idx]!=idx; idx=pre[idx]){
					pathLength += adjMatrix[pre[idx]][idx];
					ps.push(pre[idx]);
				}

				path = new int[ps.size()];

				for(int j=0; j<path.length; j++)
					path[j] = ps.pop();
			}

			final String key = Integer.toString(from) + SEPARATOR + Integer.toString(to);
			shortestPaths.put(key, path);
			lengthShortestPaths.put(key, pathLength);
		}

	}
}
