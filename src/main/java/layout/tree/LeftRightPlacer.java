package layout.tree;

import app.table.la;
import b.h.bX;
import b.h.bl;

import java.util.Comparator;

/**
 * Layout style that places the children of a node on two sides of it.
 * Without a data provider registered under {@link #LEFT_RIGHT_KEY} the children
 * switch sides one after another, in the order they get retrieved from the graph;
 * with such a provider the side of each child is taken from it
 * (see {@link #a(b.k.A, b.k.F)}).
 * If {@link #setAlternating(boolean) alternating} is enabled, the last child
 * gets a placement of its own.
 */
public class LeftRightPlacer extends o {
  private boolean alternating = true;

  private double horizontalGap = 20.0;
  private double verticalGap = 20.0;
  
  /**
   * Creates a new instance of <code>LeftRightPlacer</code>.
   */
  public LeftRightPlacer() {
    this(G.a);
  }
  
  /**
   * Creates a new instance of <code>LeftRightPlacer</code> with the given
   * setting of the base placer.
   * @param comparator the value passed on to the base placer
   */
  public LeftRightPlacer( G comparator) {
    super( comparator );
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
  public void a( double spacing) {
    super.a( spacing);
    
    setHorizontalGap( spacing);
    setVerticalGap( spacing);
  }
  
  
  
  /**
   * Assigns each child of the given node its placement mode:
   * 0 for the last child when alternating, otherwise 1 or 3 depending on its side.
   */
  public void a( b.k.A node, b.k.F sides) {
    // While o.m is set, the loop returns before assigning the first child, so no child gets a
    // mode.
    boolean m = o.m;
    
    j = (bX) node.n();
    try {
      // With no children maxIndex is -1, so i never matches it and the loop body never runs.
      int maxIndex = node.b() - 1,
          i = 0;
      boolean left = true;
      
      b.k.x leftRightProvider =
          j. c( LEFT_RIGHT_KEY);
      for( b.k.z e = node.l(); e != null; e = e.h()) {
        b.k.A child = e.g();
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
        
        sides.a( child, b( (byte) mode));
        i++;
      }
    }
    catch( Throwable t) {
      // The field j is cleared on both the failing and the normal path, so no graph reference
      // outlives this call.
      j = null;
      throw t;
    }
    j = null;
  }
  
  protected byte a( b.k.A node) {
    long mask = key ^ 0x2c7fe81535e3L;
    throw new IllegalStateException( "Should not be called");
  }
  
  
  protected K a( b.k.A root, byte side) {
    boolean m = o.m;
    
    K bounds = b( root);
    K rootBounds = b( root);
    
    // A leaf only gets its ports assigned and returns the second bounds object, not the one ports
    // were written to.
    if( root.b() == 0) {
      assignPorts( root, side, bounds);
      return rootBounds;
    }
    
    b.k.z first = root.l();
    if( first == null) {
      return bounds;
    }
    
    b.k.x leftRightProvider = j. c( LEFT_RIGHT_KEY);
    
    double maxY = Double.NEGATIVE_INFINITY, 
    minY = Double.POSITIVE_INFINITY, 
    minX = Double.POSITIVE_INFINITY, 
    maxX = Double.NEGATIVE_INFINITY;
    // Only minX, maxX and minY come from this pass; maxY is collected later from the placed
    // children.
    for( b.k.z e = first; e != null; ) {
      b.f.u childBox = a( e);
      if( minY > childBox.b()) {
        minY = childBox.b();
      }
      
      if( minX > childBox.a()) {
        minX = childBox.a();
      }
      
      if( maxX < childBox.a()) {
        maxX = childBox.a();
      }
      e = e.h();
      if( m) break;
    }
    
    
    
    // The two left borders start at the root's coordinate, the right ones at the smallest and
    // largest child x found above.
    b.f.d topLeft = new b.f.d(-1.7976931348623157E308D, 1.7976931348623157E+308D, rootBounds.j());
    
    b.f.d bottomLeft = new b.f.d(-1.7976931348623157E308D, 1.7976931348623157E+308D, rootBounds.j());
    
    b.f.d topRight = new b.f.d(-1.7976931348623157E308D, 1.7976931348623157E+308D, minX);
    
    b.f.d bottomRight = new b.f.d(-1.7976931348623157E308D, 1.7976931348623157E+308D, maxX);
    
    boolean left = true;
    int maxIndex = root.b() - 1,
    i = 0;
    
    for( b.k.j ie = root.f(); ie.h();) {
      b.k.z e = ie.b_4();
      b.k.A child = e.g();
      
      if( m) return bounds;
      if( leftRightProvider != null) {
        left = leftRightProvider.getBool( child);
      }
      
      K childBounds = d( child);
      
      // The last child is centered under its own box coordinate and moved up by verticalGap past
      // the lower of the two left borders, each widened by horizontalGap on both sides.
      if( alternating && ( i == maxIndex)) {
        childBounds.g( a( e).a() - childBounds.a());
        
        b.f.d bottomLine = bottomLeft.a( false, false);
        bottomLine.a( horizontalGap, horizontalGap, true);
        b.f.d topLine = topLeft.a( false, false);
        topLine.a( horizontalGap, horizontalGap, true);
        
        childBounds.c( Math.min( childBounds.b( 0, topLine), childBounds.b( 0, bottomLine)) - verticalGap);
        
        a8 handle = a( e, childBounds);
        childBounds.q();
        handle.b_4();
      } else if( left) {
        // Children on the left side are stacked against topLeft, and topLeft is then extended with
        // the placed child so the next left child goes past it.
        childBounds.d( topRight, horizontalGap);
        
        a8 handle = a( e, childBounds);
        handle.g( 0);
        
        childBounds.q();
        
        b.f.d line = topLeft.a( false, false);
        line.a( horizontalGap, horizontalGap, true);
        
        childBounds.e( line, verticalGap);
        handle.b_4();
        
        childBounds.a( topLeft);
        
        // Here the flip only matters without a provider. The last child in alternating mode does
        // not flip, but nothing follows it.
        left = !left;
      } else {
        // Children on the right side are stacked the same way against bottomLeft.
        childBounds.a( bottomRight, horizontalGap);
        
        a8 handle = a( e, childBounds);
        handle.d( 0);
        
        childBounds.q();
        
        b.f.d line = bottomLeft.a( false, false);
        line.a( horizontalGap, horizontalGap, true);
        
        childBounds.e( line, verticalGap);
        handle.b_4();
        
        childBounds.a( bottomLeft);
        
        left = !left;
      }
      
      // maxY covers every placed child. Before the first child it is negative infinity, so the
      // final height relies on at least one child.
      maxY = Math.max( maxY, childBounds.b());
      bounds.a( childBounds);
      
      i++;
      ie.b();
    }
    
    // The final box is rebuilt from the collected extremes. Growing it per child on the line above
    // only matters for what happens in between.
    bounds.a( minX, minY, maxX - minX, maxY - minY);
    assignPorts( root, side, bounds);
    return bounds;
  }
  
  
  public boolean isAlternating() {
    return alternating;
  }
  
  
  
  public void setAlternating( boolean value) {
    alternating = value;
  }
  
  
  private void assignPorts( b.k.A node,
          byte side, K rootBounds) {
    boolean m = o.m;

    // A node for which h() returns null gets no port assignment and its bounds are left untouched.
    if( node.h() == null) {
      return;
    }
    
    bl nodeInfo =
      c( node);
    
    ab rootPorts = a( node, rootBounds);
    // with the flag set, each case continues into the following one
    ports: switch( side) {
      case 0:
        switch( nodeInfo.f()) {
          default:
            if( !m) break ports;
          case 4:
            rootPorts.b( 0, true);
            if( !m) break ports;
          case 2:
            rootPorts.e( 0, true);
            rootPorts.b( 0, true);
            if( !m) break ports;
          case 8:
            rootPorts.f( 0, true);
            if( !m) break ports;
        }
      case 1:
        switch( nodeInfo.f()) {
          case 1:
            rootPorts.a( 0, true);
          default:
            if( !m) break ports;
          case 2:
            rootPorts.e( 0, true);
            if( !m) break ports;
          case 8:
            rootPorts.f( 0, true);
            rootPorts.a( 1, true);
            if( !m) break ports;
        }
      case 2:
        switch( nodeInfo.f()) {
          case 1:
            rootPorts.a( 0, true);
            rootPorts.f( 1, true);
            if( !m) break ports;
          default:
            rootPorts.b( 1, true);
            if( !m) break ports;
          case 2:
            rootPorts.e( 0, true);
            rootPorts.b( 1, true);
            if( !m) break ports;
          case 8:
            rootPorts.f( 1, true);
            if( !m) break ports;
        }
      case 3:
        switch( nodeInfo.f()) {
          case 1:
            rootPorts.a( 0, true);
            if( !m) break ports;
          case 4:
            rootPorts.b( 0, true);
            rootPorts.a( 0, true);
            if( !m) break ports;
          case 2:
            rootPorts.e( 0, true);
        }
        break;
      default:
        break;
    }
    rootBounds.q();
  }
  
  public Comparator b() {
    return new aI( this);
  }
  
  /**
   * The side of each child is read as a boolean from the provider stored under this key. Both the
   * assignment and the layout methods read it.
   */
  public static final Object LEFT_RIGHT_KEY = "y.layout.tree.LeftRightPlacer.LEFT_RIGHT_DPKEY";
  
  private static final long key = la.a(-8136766144957933788L, 5348994924496616763L, null).a(237121090052517L);

}
