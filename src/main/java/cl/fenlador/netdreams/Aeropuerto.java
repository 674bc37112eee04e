/*
 * Holds one airport's nine text fields, set once by the constructor and only read back through
 * getters; there is no setter, so an instance never changes after it is built.
 */
package cl.fenlador.netdreams;

// Datos de un aeropuerto chileno, leidos de los arreglos de recursos.
public class Aeropuerto {
	private String nombre_aeropuerto_formal;
	private String nombre_aeropuerto_menu;
	private String informacion;
	private String codigo;
	private String elevacion;
	private String telefono;
	private String provincia;
	private String direccion;
	private String ciudad;

	/**
	 * Arguments are stored in the given order with no checks, so a null or empty value comes back
	 * unchanged from its getter. Elevation and phone stay text, with whatever units or spacing
	 * they carry.
	 */
	public Aeropuerto(String nombre_aeropuerto_formal, String nombre_aeropuerto_menu, String informacion, String codigo,
			String elevacion, String telefono, String provincia, String direccion, String ciudad) {
		this.nombre_aeropuerto_formal = nombre_aeropuerto_formal;
		this.nombre_aeropuerto_menu = nombre_aeropuerto_menu;
		this.informacion = informacion;
		this.codigo = codigo;
		this.elevacion = elevacion;
		this.telefono = telefono;
		this.provincia = provincia;
		this.direccion = direccion;
		this.ciudad = ciudad;
	}

	public String getNombre_aeropuerto_formal() { return nombre_aeropuerto_formal; }
	public String getNombre_aeropuerto_menu() { return nombre_aeropuerto_menu; }
	public String getInformacion() { return informacion; }
	public String getCodigo() { return codigo; }
	public String getElevacion() { return elevacion; }
	public String getTelefono() { return telefono; }
	public String getProvincia() { return provincia; }
	public String getDireccion() { return direccion; }
	public String getCiudad() { return ciudad; }
}
