package app.render

/** A surface a RenderController draws on. */
class RenderSurface
