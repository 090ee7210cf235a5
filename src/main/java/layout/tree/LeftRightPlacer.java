package layout.tree;

import app.table.InternedNode;
import graph.base.DataProvider;
import graph.base.Edge;
import graph.base.EdgeCursor;
import graph.base.Node;
import graph.base.NodeValueMap;
import graph.geom.Border;
import graph.geom.Offset;
import graph.layout.LayoutConfig;
import graph.layout.PortAlignment;

import java.util.Comparator;

/**
 * Layout style that places the children of a node on two sides of it.
 * Without a data provider registered under {@link #LEFT_RIGHT_KEY} the children
 * switch sides one after another, in the order they get retrieved from the graph;
 * with such a provider the side of each child is taken from it
 * (see {@link #assignModes(Node, NodeValueMap)}).
 * If {@link #setAlternating(boolean) alternating} is enabled, the last child
 * gets a placement of its own.
 */
public class LeftRightPlacer extends LayoutPlacerBase {
  private boolean alternating = true;

  private double horizontalGap = 20.0;
  private double verticalGap = 20.0;
  
  /**
   * Creates a new instance of <code>LeftRightPlacer</code>.
   */
  public LeftRightPlacer() {
    this(EdgePlacer.DEFAULT);
  }
  
  /**
   * Creates a new instance of <code>LeftRightPlacer</code> with the given
   * setting of the base placer.
   * @param edgePlacer the edge placer passed on to the base placer
   */
  public LeftRightPlacer( EdgePlacer edgePlacer) {
    super( edgePlacer );
  }
  
  
  
  /**
   * Returns the horizontal gap to use between elements in the layout.
   */
  public double getHorizontalGap() {
    return horizontalGap;
  }
  
  /**
   * Sets the horizontal gap to use between elements in the layout.
   * @param horizontalGap the horizontal gap between elements
   * @throws IllegalArgumentException if the gap is negative
   */
  public void setHorizontalGap( double horizontalGap) {
    if( horizontalGap < 0.0D) throw new IllegalArgumentException();
    
    this.horizontalGap = horizontalGap;
  }
  
  /**
   * Returns the vertical gap to use between elements in the layout.
   */
  public double getVerticalGap() {
    return verticalGap;
  }
  
  /**
   * Sets the vertical gap to use between elements in the layout.
   * @param verticalGap the vertical gap between elements
   * @throws IllegalArgumentException if the gap is negative
   */
  public void setVerticalGap( double verticalGap) {
    if( verticalGap < 0.0D) throw new IllegalArgumentException();
    
    this.verticalGap = verticalGap;
  }
  
  /**
   * Sets the spacing of the base placer and the vertical and horizontal gap between elements in the layout.
   * @param spacing the vertical and horizontal gap between elements
   * @throws IllegalArgumentException if the spacing is negative
   */
  public void setSpacing( double spacing) {
    super.setSpacing( spacing);
    
    setHorizontalGap( spacing);
    setVerticalGap( spacing);
  }
  
  
  
  /**
   * Assigns each child of the given node its placement mode:
   * 0 for the last child when alternating, otherwise 1 or 3 depending on its side.
   */
  public void assignModes( Node node, NodeValueMap sides) {
    // While LayoutPlacerBase.m is set, the loop returns before assigning the first child, so no child gets a
    // mode.
    boolean m = LayoutPlacerBase.m;
    
    layoutGraph = (LayoutConfig) node.getGraph();
    try {
      // With no children maxIndex is -1, so i never matches it and the loop body never runs.
      int maxIndex = node.outDegree() - 1,
          i = 0;
      boolean left = true;
      
      DataProvider leftRightProvider =
          layoutGraph. getDataProvider( LEFT_RIGHT_KEY);
      for( Edge e = node.firstOutEdge(); e != null; e = e.nextOutEdge()) {
        Node child = e.target();
        if( m) return;
        if( leftRightProvider != null) {
          left = leftRightProvider.getBool( child);
        }
        
        int mode;
        
        // The alternating check runs before the side check, so the last child gets mode 0 even
        // when a provider gives it a side.
        if(( alternating) && ( i == maxIndex)) {
          mode = 0;
        } else if( left) {
          mode = 1;
        } else {
          mode = 3;
        }
        
        // The side flips after every child, including the last. Without a provider this makes
        // sides alternate; with one the flip is overwritten by the next lookup.
        left = !left;
        
        sides.set( child, modeValue( (byte) mode));
        i++;
      }
    }
    catch( Throwable t) {
      // The field layoutGraph is cleared on both the failing and the normal path, so no graph reference
      // outlives this call.
      layoutGraph = null;
      throw t;
    }
    layoutGraph = null;
  }
  
  protected byte computeMode( Node node) {
    long mask = key ^ 0x2c7fe81535e3L;
    throw new IllegalStateException( "Should not be called");
  }
  
  
  protected SubtreeBounds placeChildren( Node root, byte side) {
    boolean m = LayoutPlacerBase.m;
    
    SubtreeBounds bounds = nodeBounds( root);
    SubtreeBounds rootBounds = nodeBounds( root);
    
    // A leaf only gets its ports assigned and returns the second bounds object, not the one ports
    // were written to.
    if( root.outDegree() == 0) {
      assignPorts( root, side, bounds);
      return rootBounds;
    }
    
    Edge first = root.firstOutEdge();
    if( first == null) {
      return bounds;
    }
    
    DataProvider leftRightProvider = layoutGraph. getDataProvider( LEFT_RIGHT_KEY);
    
    double maxY = Double.NEGATIVE_INFINITY, 
    minY = Double.POSITIVE_INFINITY, 
    minX = Double.POSITIVE_INFINITY, 
    maxX = Double.NEGATIVE_INFINITY;
    // Only minX, maxX and minY come from this pass; maxY is collected later from the placed
    // children.
    for( Edge e = first; e != null; ) {
      Offset childBox = getSourcePoint( e);
      if( minY > childBox.getY()) {
        minY = childBox.getY();
      }
      
      if( minX > childBox.getX()) {
        minX = childBox.getX();
      }
      
      if( maxX < childBox.getX()) {
        maxX = childBox.getX();
      }
      e = e.nextOutEdge();
      if( m) break;
    }
    
    
    
    // The two left borders start at the root's coordinate, the right ones at the smallest and
    // largest child x found above.
    Border topLeft = new Border(-Double.MAX_VALUE, Double.MAX_VALUE, rootBounds.getExtent());
    
    Border bottomLeft = new Border(-Double.MAX_VALUE, Double.MAX_VALUE, rootBounds.getExtent());
    
    Border topRight = new Border(-Double.MAX_VALUE, Double.MAX_VALUE, minX);
    
    Border bottomRight = new Border(-Double.MAX_VALUE, Double.MAX_VALUE, maxX);
    
    boolean left = true;
    int maxIndex = root.outDegree() - 1,
    i = 0;
    
    for( EdgeCursor ie = root.outEdges(); ie.ok();) {
      Edge e = ie.edge();
      Node child = e.target();
      
      if( m) return bounds;
      if( leftRightProvider != null) {
        left = leftRightProvider.getBool( child);
      }
      
      SubtreeBounds childBounds = subtreeBounds( child);
      
      // The last child is centered under its own box coordinate and moved up by verticalGap past
      // the lower of the two left borders, each widened by horizontalGap on both sides.
      if( alternating && ( i == maxIndex)) {
        childBounds.translateX( getSourcePoint( e).getX() - childBounds.getPivot());
        
        Border bottomLine = bottomLeft.copy( false, false);
        bottomLine.extend( horizontalGap, horizontalGap, true);
        Border topLine = topLeft.copy( false, false);
        topLine.extend( horizontalGap, horizontalGap, true);
        
        childBounds.moveUp( Math.min( childBounds.distanceTo( 0, topLine), childBounds.distanceTo( 0, bottomLine)) - verticalGap);
        
        SubtreeHandle handle = createHandle( e, childBounds);
        childBounds.commit();
        handle.release();
      } else if( left) {
        // Children on the left side are stacked against topLeft, and topLeft is then extended with
        // the placed child so the next left child goes past it.
        childBounds.placeLeftOf( topRight, horizontalGap);
        
        SubtreeHandle handle = createHandle( e, childBounds);
        handle.preferWest( 0);
        
        childBounds.commit();
        
        Border line = topLeft.copy( false, false);
        line.extend( horizontalGap, horizontalGap, true);
        
        childBounds.keepDistance( line, verticalGap);
        handle.release();
        
        childBounds.setTop( topLeft);
        
        // Here the flip only matters without a provider. The last child in alternating mode does
        // not flip, but nothing follows it.
        left = !left;
      } else {
        // Children on the right side are stacked the same way against bottomLeft.
        childBounds.placeRightOf( bottomRight, horizontalGap);
        
        SubtreeHandle handle = createHandle( e, childBounds);
        handle.preferEast( 0);
        
        childBounds.commit();
        
        Border line = bottomLeft.copy( false, false);
        line.extend( horizontalGap, horizontalGap, true);
        
        childBounds.keepDistance( line, verticalGap);
        handle.release();
        
        childBounds.setTop( bottomLeft);
        
        left = !left;
      }
      
      // maxY covers every placed child. Before the first child it is negative infinity, so the
      // final height relies on at least one child.
      maxY = Math.max( maxY, childBounds.getMaxY());
      bounds.merge( childBounds);
      
      i++;
      ie.next();
    }
    
    // The final box is rebuilt from the collected extremes. Growing it per child on the line above
    // only matters for what happens in between.
    bounds.setBox( minX, minY, maxX - minX, maxY - minY);
    assignPorts( root, side, bounds);
    return bounds;
  }
  
  
  public boolean isAlternating() {
    return alternating;
  }
  
  
  
  public void setAlternating( boolean value) {
    alternating = value;
  }
  
  
  private void assignPorts( Node node,
          byte side, SubtreeBounds rootBounds) {
    boolean m = LayoutPlacerBase.m;

    // A node for which firstInEdge() returns null gets no port assignment and its bounds are left untouched.
    if( node.firstInEdge() == null) {
      return;
    }
    
    PortAlignment nodeInfo =
      getPortAlignment( node);
    
    EdgePorts rootPorts = createPorts( node, rootBounds);
    // with the flag set, each case continues into the following one
    ports: switch( side) {
      case 0:
        switch( nodeInfo.getSide()) {
          default:
            if( !m) break ports;
          case 4:
            rootPorts.useSouth( 0, true);
            if( !m) break ports;
          case 2:
            rootPorts.useEast( 0, true);
            rootPorts.useSouth( 0, true);
            if( !m) break ports;
          case 8:
            rootPorts.useWest( 0, true);
            if( !m) break ports;
        }
      case 1:
        switch( nodeInfo.getSide()) {
          case 1:
            rootPorts.useNorth( 0, true);
          default:
            if( !m) break ports;
          case 2:
            rootPorts.useEast( 0, true);
            if( !m) break ports;
          case 8:
            rootPorts.useWest( 0, true);
            rootPorts.useNorth( 1, true);
            if( !m) break ports;
        }
      case 2:
        switch( nodeInfo.getSide()) {
          case 1:
            rootPorts.useNorth( 0, true);
            rootPorts.useWest( 1, true);
            if( !m) break ports;
          default:
            rootPorts.useSouth( 1, true);
            if( !m) break ports;
          case 2:
            rootPorts.useEast( 0, true);
            rootPorts.useSouth( 1, true);
            if( !m) break ports;
          case 8:
            rootPorts.useWest( 1, true);
            if( !m) break ports;
        }
      case 3:
        switch( nodeInfo.getSide()) {
          case 1:
            rootPorts.useNorth( 0, true);
            if( !m) break ports;
          case 4:
            rootPorts.useSouth( 0, true);
            rootPorts.useNorth( 0, true);
            if( !m) break ports;
          case 2:
            rootPorts.useEast( 0, true);
        }
        break;
      default:
        break;
    }
    rootBounds.commit();
  }
  
  public Comparator createComparator() {
    return new LeftRightComparator( this);
  }
  
  /**
   * The side of each child is read as a boolean from the provider stored under this key. Both the
   * assignment and the layout methods read it.
   */
  public static final Object LEFT_RIGHT_KEY = "y.layout.tree.LeftRightPlacer.LEFT_RIGHT_DPKEY";
  
  private static final long key = InternedNode.lookup(-8136766144957933788L, 5348994924496616763L, null).decode(237121090052517L);

}
