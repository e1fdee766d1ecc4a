package ch.epfl.lsir.nisb.data.graph;

import java.io.Serializable;
import java.util.Map;

/**
 * The interface GraphInterface.
 */
public interface GraphInterface extends Cloneable, Serializable
{
	//metadata of graph: name, version, timestamp, etc.
	/**
	 * The Class MetaGraphData.
	 */
	public static class MetaGraphData implements Cloneable, Serializable{
		private String _timeStamp = "";
		private int _version;
		private String _name = "graph";
		private String gml="";
		
		public String getTimeStamp() {
			return _timeStamp;
		}
		public void setTimeStamp(String timeStamp) {
			_timeStamp = timeStamp;
		}
		public int getVersion() {
			return _version;
		}
		public void setVersion(int version) {
			_version = version;
		}
		public String getName() {
			return _name;
		}
		public void setName(String name) {
			_name = name;
		}
		
		@Override
		public MetaGraphData clone(){
			MetaGraphData res = new MetaGraphData();
			res._name = this._name;
			res._timeStamp = this._timeStamp;
			res._version = this._version;
			res.gml = this.gml;
			return res;
		}
		
		public String getGml() {
			return gml;
		}
		public void setGml(String gml) {
			this.gml = gml;
		}
	}
	
	/**
	 * Checks if is directed.
	 *
	 * @return true, if is directed
	 */
	public boolean isDirected();
	
	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public int getId();
	
	/**
	 * Sets the id.
	 *
	 * @param id the new id
	 */
	public void setId(int id);
	
	/**
	 * Gets the nodes.
	 *
	 * @return the nodes
	 */
	public Map<Integer, Node> getNodes();
	
	/**
	 * Sets the nodes.
	 *
	 * @param nodes the nodes to set
	 */
	public void setNodes(Map<Integer, Node> nodes);
	
	/**
	 * Adds the node.
	 *
	 * @param node the node
	 */
	public void addNode(Node node);
	
	/**
	 * Removes the node.
	 *
	 * @param id the id
	 */
	public void removeNode(int id);
	
	/**
	 * Contains node.
	 *
	 * @param id the id
	 * @return true, if successful
	 */
	public boolean containsNode(int id);
	
	/**
	 * Find node by label.
	 *
	 * @param name the label
	 * @return the node
	 */
	public Node findNodebyLabel(String name);
	
	/**
	 * Find node by nodeid.
	 *
	 * @param id the id
	 * @return the node
	 */
	public Node findNodebyID(int id);

	/**
	 * Gets the meta graph data.
	 *
	 * @return the metaGraphData
	 */
	public MetaGraphData getMetaGraphData();

	/**
	 * Sets the meta graph data.
	 *
	 * @param metaGraphData the metaGraphData to set
	 */
	public void setMetaGraphData(MetaGraphData metaGraphData);
	
	
}
