package torn.schema.util;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;

import torn.schema.Element;
import torn.schema.Schema;
import torn.schema.SchemaException;
import torn.schema.SymbolLibrary;
import torn.util.Disposable;

/**
 * A base class for elements: a control in the schema and registered properties.
 */
public abstract class StandardElement implements Element, Disposable {

  protected final SymbolLibrary library;

  protected final Schema schema;

  /**
   * Component of this element in the schema. Every part added to it covers all of it, and a part
   * added later lies over those added before.
   */
  protected final JComponent control = new JComponent() {
    @Override
    protected void addImpl(Component part, Object constraints, int index) {
      super.addImpl(part, constraints, 0);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
      super.setBounds(x, y, width, height);
      for (Component part : getComponents())
        part.setBounds(0, 0, width, height);
    }
  };

  /**
   * Creates element and places its control into the schema.
   *
   * @param library symbol library
   * @param schema schema to which the element is added
   */
  public StandardElement(SymbolLibrary library, Schema schema) throws SchemaException {
    this.library = library;
    this.schema = schema;
    control.add(createWrappedComponent());
    schema.add(control, Integer.valueOf(getPreferredLayer()));
    schema.addElement(this);
  }

  /**
   * To create the component shown by this element.
   *
   * @return wrapped component
   */
  protected abstract JComponent createWrappedComponent();

  public void dispose() {
    schema.remove(control);
    schema.repaint(control.getBounds());
    schema.removeElement(this);
  }

  private boolean readonly = false;

  /**
   * A read-only element ignores changes.
   */
  public boolean isReadonly() {
    return readonly;
  }

  public void setReadonly(boolean readonly) {
    this.readonly = readonly;
  }

  private boolean changing = false;

  /**
   * Between beginChange and endChange changes are stored silently.
   */
  public boolean isChanging() {
    return changing;
  }

  public void beginChange() {
    changing = true;
  }

  /**
   * To end a change and validate properties.
   *
   * @throws SchemaException if a property is not valid
   */
  public void endChange() throws SchemaException {
    changing = false;
    validateProperties();
  }

  private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

  public void addPropertyChangeListener(PropertyChangeListener l) {
    propertyChangeSupport.addPropertyChangeListener(l);
  }

  protected void firePropertyChanged(String property) {
    propertyChangeSupport.firePropertyChange(property, null, null);
  }

  /**
   * A registered property.
   */
  private static final class Property {
    final PropertyHandler handler;
    final Class<?> owner;
    final boolean nullable;

    Property(PropertyHandler handler, Class<?> owner, boolean nullable) {
      this.handler = handler;
      this.owner = owner;
      this.nullable = nullable;
    }
  }

  private static final Map<String, Property> properties = new LinkedHashMap<String, Property>();

  /**
   * To register a property of every element that is an instance of owner. Its value is read by
   * the getter "get" + name.
   *
   * @param name name of property
   * @param handler handler validating values
   * @param owner class of elements having the property
   * @param nullable whether <code>null</code> is a valid value
   */
  protected static void registerProperty(String name, PropertyHandler handler, Class<?> owner,
      boolean nullable) {
    properties.put(name, new Property(handler, owner, nullable));
  }

  private Object getValue(String name) throws SchemaException {
    Property property = properties.get(name);
    if (property == null || !property.owner.isInstance(this))
      throw new SchemaException("Unknown property: " + name);
    try {
      return getClass().getMethod("get" + Character.toUpperCase(name.charAt(0))
          + name.substring(1)).invoke(this);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("No getter of property " + name, e);
    }
  }

  /**
   * To check if a property needs no storing.
   *
   * @param property name of property
   * @return <code>true</code> if its value is <code>null</code>
   * @throws SchemaException if this element has no such property
   */
  public boolean isRedundant(String property) throws SchemaException {
    return getValue(property) == null;
  }

  /**
   * To validate all properties of this element.
   *
   * @throws SchemaException if a property is not valid
   */
  public void validateProperties() throws SchemaException {
    for (Map.Entry<String, Property> entry : properties.entrySet()) {
      Property property = entry.getValue();
      if (!property.owner.isInstance(this))
        continue;
      Object value = getValue(entry.getKey());
      if (value == null) {
        if (!property.nullable)
          throw new SchemaException("Property " + entry.getKey() + " is missing");
      } else
        property.handler.validate(schema, value);
    }
  }
}
